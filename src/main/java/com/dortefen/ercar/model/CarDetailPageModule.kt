package com.dortefen.ercar.model

/**
 * 详情页module层
 */
data class CarDetailPageModule(
    val infoID: String?,
    val data: ParamsDataBean?
)
