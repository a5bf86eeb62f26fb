/*
 * Holds one nullable jumpPage string, which defaults to an empty string when omitted.
 */
package com.dortefen.ercar.model

data class JumpPageBean(val jumpPage: String?="")
