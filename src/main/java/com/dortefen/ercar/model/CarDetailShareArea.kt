/*
 * Holds share content (picture, title, link and text), a phone number and whether to show it.
 */
package com.dortefen.ercar.model

class CarDetailShareArea(
    val pic: String,
    val title: String,
    val url: String,
    val content: String,
    val phoneNum: String,
    val showTelNum: Boolean
)
