/*
 * Groups nullable string lists for area, buss and city with a non-null ishome flag.
 */
package com.dortefen.ercar.model

data class ResultCity(
    val area:List<String>?,
    val buss:List<String>?,
    val ishome:Boolean,
    val city:List<String>?
)
