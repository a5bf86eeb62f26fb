/*
 * Event object carrying one string parameter named param.
 */
package com.dortefen.ercar.event

class FlutterStateEvent(val param: String) {
}
