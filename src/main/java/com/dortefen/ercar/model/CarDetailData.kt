/*
 * Pairs detail info with recommendations; either may be null.
 */
package com.dortefen.ercar.model

data class CarDetailData(
    val info: CarDetailInfo?,
    val recommend: CarDetailRecommend?
)
