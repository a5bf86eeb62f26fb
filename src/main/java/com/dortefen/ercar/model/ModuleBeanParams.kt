/*
 * Innermost level of the ModuleBean chain, holding only a non-null url string.
 */
package com.dortefen.ercar.model

data class ModuleBeanParams(val url: String)
