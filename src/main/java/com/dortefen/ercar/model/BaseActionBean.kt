/*
 * Holds detail text, a jumpPage value and a map of string parameters.
 */
package com.dortefen.ercar.model

data class BaseActionBean(
    val infoDetail: String,
    val jumpPage: String,
    val params: Map<String,String>
)
