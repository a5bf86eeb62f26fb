/*
 * Pairs two Int resource IDs, iconResId and textResId; equality compares both.
 */
package com.dortefen.ercar.model

data class TabBean(val iconResId: Int, val textResId: Int)
