package com.dortefen.ercar.model

/**
 * What a tap opens: actiontype ("jumpPage", "nativePage", "web"), the target page and its string params.
 */
data class BaseAction(
    val actiontype: String?,
    val action: String?,
    val params: Map<String, String>
)
