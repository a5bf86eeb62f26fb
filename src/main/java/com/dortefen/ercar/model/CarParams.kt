/*
 * Wraps a single url string that may be null.
 */
package com.dortefen.ercar.model

data class CarParams(
        val url: String?
)
