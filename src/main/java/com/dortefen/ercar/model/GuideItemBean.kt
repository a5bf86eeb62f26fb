package com.dortefen.ercar.model

import java.io.Serializable

//发布引导 guideData>price/runDistance
data class GuideItemBean(
    val type: String,
    val list: List<GuideListBean>
) : Serializable
