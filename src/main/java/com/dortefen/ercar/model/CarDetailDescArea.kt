/*
 * Bundles the description bean, description info, user info and the kanchedizhi string into one
 * immutable value.
 */
package com.dortefen.ercar.model

data class CarDetailDescArea(
    val kanchedizhi: String,
    val desc: CarDetailDescBean,
    val desc_info: CarDetailDesInfoBean,
    val user_info: CarDetailUserInfoBean
)
