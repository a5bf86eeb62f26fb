package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.CityList
import com.dortefen.ercar.model.HotCity
import com.dortefen.ercar.model.LocationCity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 定位、选择城市数据接口
 */
interface ILocationProtocol {
    /**
     * 获取城市列表
     */
    @GET
    fun getCityList(@Url url: String = "http://app.listings.example/api/base/info/citynew/1"): Observable<CityList>

    /**
     * 热门城市
     */
    @GET("/hotcity")
    fun getHotCityList(): Observable<HotCity>

    /**
     * 获取当前城市信息
     */
    @GET
    fun getLocalCity(@Url url: String): Observable<LocationCity>
}
