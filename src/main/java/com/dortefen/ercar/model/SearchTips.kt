/*
 * Holds infocode and infotext strings plus result, a list of string lists.
 */
package com.dortefen.ercar.model

data class SearchTips(
    val infocode:String,
    val result:List<List<String>>,
    val infotext:String
)
