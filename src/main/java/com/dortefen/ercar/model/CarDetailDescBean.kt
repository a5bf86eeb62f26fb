/*
 * Holds the description content together with more_text and less_text strings, none of them
 * nullable.
 */
package com.dortefen.ercar.model

data class CarDetailDescBean(
    val more_text: String,
    val less_text: String,
    val content: String
)
