/*
 * Holds a response as an error message, a string payload and a string code; as a plain class, it
 * has no data-class equality or copy.
 */
package com.dortefen.ercar.model

class CallPhone(
        val errMsg: String,
        val respData: String,
        val respCode: String
)
