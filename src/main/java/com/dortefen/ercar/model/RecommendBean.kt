package com.dortefen.ercar.model

/**
 *  为你推荐
 */
class RecommendBean(
        val text: String,
        val infoList: List<CarListBean>?,
        val targetUrl: String,
        val action: BaseAction?
)
