package com.dortefen.ercar.model

/**
 * All cities, as the city list endpoint answers.
 */
data class CityList(val result: List<City> = ArrayList())
