/*
 * Pairs a description title with its content text; both fields are non-null strings.
 */
package com.dortefen.ercar.model

data class CarDetailDescribr(
    val content: String, val title: String
)
