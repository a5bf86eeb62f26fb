/*
 * Holds a banner entry; every field, including action and logParams, is nullable.
 */
package com.dortefen.ercar.model

data class Banner(
    val car_num: Int?,
    val action: BaseAction?,
    val pic: String?,
    val logEvent: String?,
    val logParams: LogParams?
)
