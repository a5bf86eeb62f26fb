/*
 * Pairs an itemType string with a non-null, read-only list of Banner values.
 */
package com.dortefen.ercar.model

data class HomeBanner(
    val itemType: String,
    val list: List<Banner>
)
