/*
 * Groups five UsedCarBean values, one per field; none of them may be null.
 */
package com.dortefen.ercar.model

data class HomeInfo(val cainixihuan: UsedCarBean, val fangxin: UsedCarBean, val renzheng: UsedCarBean, val geren: UsedCarBean, val shipin: UsedCarBean)
