package com.dortefen.ercar.model

//ABtest data字段
data class HomeABtest(
    val ABtestBrand: List<Icon>?,
    val ABtestTag: ABtestTag?
)
