/*
 * Retrofit endpoints for search hot words and search tips, plus a push-service auth POST. Each has
 * a default absolute URL, so callers pass only the varying values.
 */
package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.HotSearchBean
import com.dortefen.ercar.model.SearchTips

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 搜索
 * 热词、联想等
 */
interface ISearchProtocol {
    /**
     * url comes first and has a default, so callers name the later arguments, as SearchPresenter
     * does with index = index. cid defaults to "1".
     */
    @GET
    fun getSearchHot(@Url url: String = "https://app.listings.example/api/search/getHotWords/29", @Query("indexNum") index: Int, @Query("cid") cid: String = "1"): Observable<HotSearchBean>

    @GET
    fun getSearchTips(@Url url: String = "https://app.listings.example/api/search/infotiplist/1/29/", @Query("key") key: String): Observable<SearchTips>

    /**
     * Posts the map as the JSON body. Default arguments are evaluated on every call, so timestamp
     * is the current millisecond time of each request.
     */
    @POST
    fun vivoAuth(@Url url: String = "https://api-push.vivo.com.cn", @HeaderMap headerMap: Map<String, String> = mapOf("Content-Type" to "application/json"),
                 @Body params: Map<String, String> = mapOf(
                     "appId" to "YOUR_APP_ID",
                     "appKey" to "YOUR_APP_KEY",
                     "timestamp" to "${System.currentTimeMillis()}",
                     "sign" to "YOUR_SIGN"
                 )): Observable<String>
}
