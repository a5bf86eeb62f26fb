/*
 * Pairs a non-null title with an Action; the data class gives value-based equality.
 */
package com.dortefen.ercar.model

data class CarInfoJump(
        val title: String,
        val action: Action
)
