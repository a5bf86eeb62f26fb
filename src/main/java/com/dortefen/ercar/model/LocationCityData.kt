/*
 * Holds the infocode and infotext strings beside a ResultCity result; all three are non-null.
 */
package com.dortefen.ercar.model

data class LocationCityData(val infocode: String, val infotext: String, val result: ResultCity)
