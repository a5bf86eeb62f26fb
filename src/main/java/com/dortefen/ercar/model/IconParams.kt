/*
 * Single-field holder carrying a carType string, nested as the params of IconAction.
 */
package com.dortefen.ercar.model

data class IconParams(val carType: String)
