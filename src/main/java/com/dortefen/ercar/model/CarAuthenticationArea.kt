package com.dortefen.ercar.model

//认证信息说明
data class CarAuthenticationArea(
    val authenSubTitle: CarAuthenSubTitle?
)
