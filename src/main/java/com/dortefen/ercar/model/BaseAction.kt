package com.dortefen.ercar.model

import java.io.Serializable

/**
 * What a tap opens: actiontype ("jumpPage"), the kind of page (pagetype: "nativePage", "web"), the target page and its
 * string params.
 */
data class BaseAction(
    val actiontype: String?,
    val pagetype: String?,
    val action: String?,
    val params: Map<String, String>
) : Serializable
