/*
 * Holds jiage and jiageUnit, both non-null, unlike the nullable unit in CarDetialTitleArea.
 */
package com.dortefen.ercar.model

data class CarPrice(
        val jiage: String,
        val jiageUnit:String
)
