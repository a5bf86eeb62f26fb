/*
 * Immutable holder of an itemType string, title, subTitle, showTelNum and a `list` field that
 * holds one HomeInfo rather than a collection.
 */
package com.dortefen.ercar.model

data class HomeInfoList(val itemType: String, val list: HomeInfo, val showTelNum: String, val subTitle: String, val title: String)
