/*
 * Wraps a response with an error message, an int code and a nullable HomeItem list.
 */
package com.dortefen.ercar.model

import com.dortefen.ercar.model.home.HomeItem

data class HomeDataBean(val errMsg: String, val respData: ArrayList<HomeItem>?, val respCode: Int)
