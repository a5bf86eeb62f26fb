/*
 * pic must be given but may be null; status defaults to 0, mag to "".
 */
package com.dortefen.ercar.model

data class LauchBean(val pic: String?,
                     val status: Int?=0,
                     val mag: String?="")
