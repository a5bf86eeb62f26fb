/*
 * Holds an item type string and a nullable list of BaseAction entries.
 */
package com.dortefen.ercar.model

data class HomeIcon(val itemType: String, val list: List<BaseAction>?)
