/*
 * Holds every section of a car detail page as one value. Each area field is nullable, so any
 * section may be missing.
 */
package com.dortefen.ercar.model

/**
 * As a data class, two instances are equal only when every area is equal.
 */
data class CarDetailInfo(

        val car_image_area: CarDetailTopImgArea?,
        val car_tags_title_area: CarDetialTitleArea?,
        val car_guard_area: CarGuardArea?,
        val car_authentication_area: CarAuthenSubTitle?,
        val car_purchaseProcess_area: CarpurchaseProcessArea?,
        val car_ad_area: CarAdArea?,
        val car_mid_image_area: CarDetailImgArea?,
        val merchant_desc_area: CarDetailDescArea?,
        val new_carinfo_area: CarDetailNewCarArea?,
        val desc_info_area: CarDetailDescribr?,
        val store_info_area: CarDetailMapArea?,
        val car_share_area: CarDetailShareArea?
)
