/*
 * Pairs a type string with its list of Icon entries.
 */
package com.dortefen.ercar.model

data class ABtestTag(
    val type: String,
    val list: List<Icon>)
