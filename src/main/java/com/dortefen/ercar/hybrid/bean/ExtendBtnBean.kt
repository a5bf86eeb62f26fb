/*
 * Immutable holder pairing a button's key with its display text and icon.
 */
package com.dortefen.ercar.hybrid.bean

data class ExtendBtnBean(
        val key: String,
        val text: String,
        val icon: String
)
