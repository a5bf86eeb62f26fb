/*
 * Middle level of ModuleBean, holding the actiontype and action strings plus a ModuleBeanParams.
 */
package com.dortefen.ercar.model

data class ModuleBeanAction(val actiontype: String, val action: String, val params: ModuleBeanParams)
