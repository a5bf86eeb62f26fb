/*
 * Holds a required title and subtitle, plus a guarantee title that may be null.
 */
package com.dortefen.ercar.model

data class CarAuthenSubTitle(
        val authenSubTitle: String,
        val authenTitle: String,
        val guaranteeTitle:String?
)
