/*
 * Holds an action type, an action and its parameters, each of which may be null.
 */
package com.dortefen.ercar.model

data class CarAction(
        val actiontype: String?,
        val action: String?,
        val params: CarParams?
)
