/*
 * Holds required text plus two lists, of configs and of config items, that may be null.
 */
package com.dortefen.ercar.model

data class CarConfig(
        val configs: ArrayList<Config>?,
        val text: String,
        val items: ArrayList<ConfigItem>?
)
