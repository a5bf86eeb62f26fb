/*
 * Bundles two strings with a PriceParams value, compared by value as a data class.
 */
package com.dortefen.ercar.model

data class PriceAction(
    val actiontype: String,
    val action: String,
    val params: PriceParams
)
