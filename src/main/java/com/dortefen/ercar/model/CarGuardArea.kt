/*
 * Holds a CarAction and a pic string, either of which may be null.
 */
package com.dortefen.ercar.model

data class CarGuardArea(
        val action:CarAction?,
        val pic:String?
)
