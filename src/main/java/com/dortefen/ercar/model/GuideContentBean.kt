package com.dortefen.ercar.model

import java.io.Serializable

//发布引导 guideData 字段
data class GuideContentBean(
    val desc: String,
    val price: GuideItemBean?,
    val runDistance: GuideItemBean?
) : Serializable
