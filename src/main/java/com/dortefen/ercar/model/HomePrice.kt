/*
 * Immutable holder pairing an itemType string with a non-null list of Price entries.
 */
package com.dortefen.ercar.model

data class HomePrice(val itemType: String,val list:List<Price>)
