/*
 * Wraps the single nullable name that HomeListItem carries as its logParams.
 */
package com.dortefen.ercar.model.home

data class LogParams(
    val name: String?
)
