/*
 * Holds update details and a status, and close defaults to true when omitted.
 */
package com.dortefen.ercar.model

class AppUpdateBean(
    val msg: String,
    val apk: String,
    val description: String,
    val version: String,
    val close: Boolean = true,
    val status: Int
)
