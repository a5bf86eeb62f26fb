/*
 * Holds the type and action strings, plus optional ActionContent parameters.
 */
package com.dortefen.ercar.model

data class Action(
    val actiontype: String,
    val action: String,
    val params: ActionContent?
)
