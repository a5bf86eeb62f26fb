/*
 * Immutable holder pairing an itemType string with a non-null list of ModuleBean entries.
 */
package com.dortefen.ercar.model

data class HomeModule(val itemType: String,val list: List<ModuleBean>)
