/*
 * Holds type and action strings, plus BrandParams, which may not be null.
 */
package com.dortefen.ercar.model

data class BrandAction(
    val actiontype: String,
    val action: String,
    val params: BrandParams
)
