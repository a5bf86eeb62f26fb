/*
 * Carries four non-null strings for a user: name, picture, local name and its colour.
 */
package com.dortefen.ercar.model

data class CarDetailUserInfoBean(
        val user_name:String,
        val local_name_color:String,
        val local_name:String,
        val user_pic:String
)
