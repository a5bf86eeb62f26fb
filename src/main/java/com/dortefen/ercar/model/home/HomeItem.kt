/*
 * Pairs a required type string with a non-null list of entries.
 */
package com.dortefen.ercar.model.home

data class HomeItem(
    val itemType: String,
    val list: List<HomeListItem>
)
