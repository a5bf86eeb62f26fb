/*
 * Immutable holder of an icon's pic, content and logEvent strings plus the IconAction nested
 * inside it.
 */
package com.dortefen.ercar.model

data class Icon(val pic: String,val action: IconAction,val content: String,val logEvent: String)
