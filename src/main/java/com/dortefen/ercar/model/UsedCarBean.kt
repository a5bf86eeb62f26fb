package com.dortefen.ercar.model

/**
 *  二手车
 */
data class UsedCarBean(
        val subTitle: String,
        val title: String,
        val list: List<CarListBean>?,
        val action: BaseAction?,
        val showTelNum: String)
