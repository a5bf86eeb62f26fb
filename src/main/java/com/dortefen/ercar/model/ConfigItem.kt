package com.dortefen.ercar.model

/**
 * One configuration of a car with its icon.
 */
data class ConfigItem(val confname: String? = null, val imgurl: String? = null)
