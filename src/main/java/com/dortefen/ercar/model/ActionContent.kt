/*
 * Carries the optional url parameter of an action; it may be null.
 */
package com.dortefen.ercar.model

data class ActionContent(
    val url: String?
)
