/*
 * Outer level of the location data, holding one non-null LocationCityData under locate.
 */
package com.dortefen.ercar.model

data class LocationCity(val locate: LocationCityData)
