package com.dortefen.ercar.model

/**
 * A titled paragraph of a guarantee's explanation.
 */
data class Item(val title: String? = null, val content: String? = null)
