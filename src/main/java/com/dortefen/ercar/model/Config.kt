package com.dortefen.ercar.model

/**
 * One line of a car's configuration summary.
 */
data class Config(val content: String? = null, val title: String? = null)
