package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.ServiceBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 获取service数据
 */
interface IServiceProtocol {

    /**
     * 获取列表接口
     */
    @GET("/serve/servequery")
    fun getServiceData(@Query("os") os: String): Observable<ServiceBean>
}
