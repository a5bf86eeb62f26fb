package com.dortefen.ercar.model

import java.io.Serializable

//发布引导 选项数据
data class GuideListBean(
    val content: String,
    val action: BaseAction,
    var isSelected: Boolean
) : Serializable
