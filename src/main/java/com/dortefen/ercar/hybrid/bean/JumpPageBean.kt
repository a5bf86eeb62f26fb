/*
 * Groups an action name and page type with a raw JSON config object.
 */
package com.dortefen.ercar.hybrid.bean

import org.json.JSONObject

data class JumpPageBean (
        val action: String,
        val pageType: String,
        val config: JSONObject
)
