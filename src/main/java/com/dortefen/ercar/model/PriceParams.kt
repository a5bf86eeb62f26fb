/*
 * Wraps a single carType string, so equality compares only that field.
 */
package com.dortefen.ercar.model

data class PriceParams(
    val carType: String
)
