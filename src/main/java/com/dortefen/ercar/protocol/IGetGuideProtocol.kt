package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.GuideDataBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 获取guide数据
 */
interface IGetGuideProtocol {

    /**
     * 获取guide数据
     */
    @GET("/guideapi")
    fun getGuideData(@Query("local") local: String): Observable<GuideDataBean>
}
