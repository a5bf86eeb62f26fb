/*
 * Retrofit endpoints for the car detail page: a detail fetch by info id, data and version, plus
 * two GETs to caller-supplied full URLs that return raw string bodies.
 */
package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.CarDetailDataResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ICarDetailProtocol {

    @GET("/carDetail/getCarDetail")
    fun getCarDetail(
        @Query("infoId") infoId: String,
        @Query("data") data: String,
        @Query("version") version: String
    ): Observable<CarDetailDataResp>

    @GET
    fun markJingxuan(@Url url: String): Observable<String>

    @GET
    fun markCharge(@Url url: String, @Query("nojump") nojump: String): Observable<String>
}
