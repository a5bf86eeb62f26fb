package com.dortefen.ercar.model

/**
 * A search word of the history or hot words.
 */
data class HistoryTag(val name: String = "")
