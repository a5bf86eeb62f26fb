/*
 * Declares two Retrofit GET endpoints, the car list with its filters and the series lookup for a
 * brand, whose bodies come back as raw strings in an Observable for the caller to parse.
 */
package com.dortefen.ercar.filter.http.filternet.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ICarListProtocol {

    /**
     * 车源列表请求和筛选条件
     * @param params
     * @param version
     */
    @GET("/car/getCarList")
    fun getCarList(
        @Query("params") params: String,
        @Query("version") version: String
    ): Observable<String>

    /**
     * 获取品牌-系列对应的车型
     * @param params
     */
    @GET("/car/chexi")
    fun getCarCheXiList(@Query("brandvalue") params: String): Observable<String>
}
