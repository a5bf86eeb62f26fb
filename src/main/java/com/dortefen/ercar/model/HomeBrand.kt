/*
 * Holds an item type string together with a read-only list of Brand entries.
 */
package com.dortefen.ercar.model

data class HomeBrand(val itemType:String,val list:List<Brand>)
