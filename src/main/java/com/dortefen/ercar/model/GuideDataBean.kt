package com.dortefen.ercar.model

//发布引导 最外层JSON
data class GuideDataBean(
    val msg: String,
    val data: GuideBean?,
    val status: Int
)
