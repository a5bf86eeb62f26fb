/*
 * Holds immutable values with no logic: six strings, two Ints and one Double.
 */
package com.dortefen.ercar.model

data class GuCheJia(
    val desc: String,
    val gujiaText: String,
    val gujiaUrl: String,
    val beyond: Int,
    val fuceng: String,
    val wenan: String,
    val abTestId: String,
    val rate: Int,
    val chajia: Double
)
