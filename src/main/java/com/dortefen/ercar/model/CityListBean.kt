package com.dortefen.ercar.model

/**
 * One group of the city picker (common, hot, or one initial letter) with its cities; index is the group's row in
 * the list.
 */
class CityListBean(var listName: String = "", var cityList: ArrayList<City> = ArrayList()) {
    /**
     * The index is not part of the constructor; it stays 0 until the list assigns the group's row.
     */
    var index: Int = 0
}
