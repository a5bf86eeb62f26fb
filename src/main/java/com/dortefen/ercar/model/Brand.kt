/*
 * Holds a brand entry with its BrandAction, content text, pic and logEvent.
 */
package com.dortefen.ercar.model

data class Brand(
    val action: BrandAction,
    val content: String,
    val pic: String,
    val logEvent: String
)
