/*
 * Top level of a ModuleBean → ModuleBeanAction → ModuleBeanParams chain, with pic and logEvent
 * strings.
 */
package com.dortefen.ercar.model

data class ModuleBean(val action: ModuleBeanAction, val pic: String, val logEvent: String)
