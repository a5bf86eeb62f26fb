/*
 * Holds six nullable string parameters, so any one can be absent.
 */
package com.dortefen.ercar.model.home

data class BaseActionParams(
    val carType: String?,
    val priceRange: String?,
    val brandId: String?,
    val url: String?,
    val carAge: String?,
    val bcChoiceness: String?
)
