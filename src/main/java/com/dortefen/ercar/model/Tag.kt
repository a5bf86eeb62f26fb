/*
 * Holds targetUrl and content strings plus an optional BaseAction, which may be null.
 */
package com.dortefen.ercar.model

data class Tag(val targetUrl: String,
               val content: String,
               val action: BaseAction?)
