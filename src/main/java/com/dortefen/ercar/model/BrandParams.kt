/*
 * Holds the brandId string that a BrandAction carries.
 */
package com.dortefen.ercar.model

data class BrandParams(
    val brandId: String
)
