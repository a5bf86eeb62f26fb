/*
 * Holds a mutable item type and a mutable ArrayList of fastjson JSONObject entries.
 */
package com.dortefen.ercar.model

import com.alibaba.fastjson.JSONObject

data class HomeData(var itemType: String, var list: ArrayList<JSONObject>)
