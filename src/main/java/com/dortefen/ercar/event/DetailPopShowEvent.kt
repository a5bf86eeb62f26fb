/*
 * Event object that carries one title string to its receivers.
 */
package com.dortefen.ercar.event

class DetailPopShowEvent(val title: String) {

}
