/*
 * Holds one entry's count, action, text, picture and logging fields, all nullable.
 */
package com.dortefen.ercar.model.home

data class HomeListItem(
    val car_num: Int?,
    val action: BaseAction?,
    val content: String?,
    val pic: String?,
    val logEvent: String?,
    val logParams: LogParams?
)
