/*
 * Retrofit endpoints for the home screen: paged home data, a form-encoded feedback POST, and
 * launch-screen data by location.
 */
package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.HomeDataBean
import com.dortefen.ercar.model.LauchBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * pageSize defaults to 20, so Kotlin callers may omit it. feedback reuses the LauchBean response
 * model of getLauch.
 */
interface IHomeProtocol {

    /**
     * 请求列表数据
     */
    @GET("/index")
    fun getHomeData(
        @Query("local") local: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20,    //默认20，非必传
        @Query("version") version: String
    ): Observable<HomeDataBean>

    /**
     * 发送意见反馈
     */
    @FormUrlEncoded
    @POST("/feedback")
    fun feedback(
        @Field("text") text: String,
        @Field("phone") phone: String
    ): Observable<LauchBean>

    /**
     * 获取开屏数据
     */
    @GET("/getkaiping")
    fun getLauch(@Query("local") local: String): Observable<LauchBean>
}
