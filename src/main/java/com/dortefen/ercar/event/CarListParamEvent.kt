/*
 * Event carrying a car-list parameter string and an isMore flag, false by default.
 */
package com.dortefen.ercar.event

class CarListParamEvent(val param: String, val isMore: Boolean = false)
