/*
 * Event carrying the City that a city change refers to.
 */
package com.dortefen.ercar.event

import com.dortefen.ercar.model.City

class CityChangeEvent(val city: City) {
}
