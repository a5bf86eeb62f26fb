package com.dortefen.ercar.model

/**
 * The hot cities (/hotcity): respData.list of id and name.
 */
data class HotCity(val respData: RespData = RespData()) {
    /**
     * The list defaults to empty, so a freshly built object never holds a null list.
     */
    data class RespData(val list: List<HotCityItem> = ArrayList())
    data class HotCityItem(val id: String = "", val name: String = "")
}
