/*
 * Groups nine home sections, each nullable, so every section needs a null check before use.
 */
package com.dortefen.ercar.model

data class HomeData1(
    val homeBanner: HomeBanner?,
    val homeIcon: HomeIcon?,
    val homeModule: HomeModule?,
    val homePrice: HomePrice?,
    val HomeBrand: HomeBrand?,
    val homeTag: HomeTag?,
    val homeInfos:HomeInfoList?,
    val homeABtest:HomeABtest?,
    val dynamicBanner:List<DynamicBannerBean>?
)
