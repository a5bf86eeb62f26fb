package com.dortefen.ercar.model

//发布引导 选项数据
data class GuideListBean(
    val content: String,
    val action: BaseAction,
    var isSelected: Boolean
)
