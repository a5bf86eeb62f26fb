/*
 * Pairs a title with jiage; only jiageUnit may be null here.
 */
package com.dortefen.ercar.model

data class CarDetialTitleArea(
        val jiage:String,
        val title:String,
        val jiageUnit:String?
)
