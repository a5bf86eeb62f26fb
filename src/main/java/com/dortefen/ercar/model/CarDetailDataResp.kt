/*
 * Holds an integer response code, an error message and a detail payload that is never null.
 */
package com.dortefen.ercar.model

data class CarDetailDataResp(
    val respCode: Int,
    val errMeg: String,
    val respData: CarDetailData
)
