package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.AgreementBean

import io.reactivex.Observable

import retrofit2.http.GET

/**
 * 获取关于信息
 */
interface IGetAboutProtocol {

    /**
     * 获取关于协议
     */
    @GET("/getAgreementUrl")
    fun getAgreementData(): Observable<AgreementBean>
}
