/*
 * Immutable pair of title and content strings; as a data class it compares by value and supports
 * copy.
 */
package com.dortefen.ercar.model

data class ItemBase(val title: String, val content: String)
