/*
 * Retrofit endpoints for car lists: a listing's phone lookup, two list queries and a history query
 * that return raw strings for the caller to parse, and a GET to any URL.
 */
package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.CallPhone

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ICarListProtocol {
    /**
     * 获取电话
     */
    @GET("/carDetail/getPhone")
    fun getCarCallPhone(
        @Query("infoId") infoId: String,
        @Query("data") data: String
    ): Observable<CallPhone>

    /**
     * 获取列表接口
     */
    @GET("/listapi")
    fun getCarList(
        @Query("action") action: String,
        @Query("params") params: String
    ): Observable<String>

    /**
     * 获取列表接口
     */
    @GET("/car/getCarList")
    fun getCarListNew(
        @Query("params") params: String,
        @Query("version") version: String
    ): Observable<String>

    /**
     * infoIds goes out under the query name "infos".
     */
    @GET("/historylist")
    fun getHistoryList(
        @Query("local") local: String,
        @Query("infos") infoIds: String
    ): Observable<String>

    /**
     * url replaces the base URL entirely, and nojump is added as a query parameter.
     */
    @GET
    fun jumpUrl(@Url url: String, @Query("nojump") nojump: String): Observable<String>
}
