package com.dortefen.ercar.model

//推荐位
class CarDetailRecommend(
    val new_recom_pinpai_area: RecommendBean,
    val new_recom_price_area: RecommendBean,
    val new_recom_chexi_area: RecommendBean

) {

}
