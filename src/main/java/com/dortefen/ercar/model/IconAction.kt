/*
 * Groups the actiontype and action strings with an IconParams value and nests inside Icon's action
 * field.
 */
package com.dortefen.ercar.model

data class IconAction(val actiontype: String,val action: String,val params: IconParams)
