/*
 * Holds three nullable strings, dingqibaoyang, diya and yingzhuanfei, each of which may be absent
 * on its own.
 */
package com.dortefen.ercar.model

data class ItemExtend(val dingqibaoyang: String?, val diya: String?, val yingzhuanfei: String?)
