/*
 * Pairs two nullable strings with optional parameters, and any field may be null.
 */
package com.dortefen.ercar.model.home

data class BaseAction(
    val actiontype: String?,
    val action: String?,
    val params: BaseActionParams?
)
