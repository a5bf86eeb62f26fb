/*
 * Declares a Retrofit GET that takes its full URL and query map on each call and returns an
 * Observable of DianpingBean.
 */
package com.dortefen.ercar.comm.dianping

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface IDianPingProtocol {

    @GET
    fun getJJDPinfo(
            @Url url: String,
            @QueryMap params: HashMap<String, String>
    ): Observable<DianpingBean>
}
