/*
 * Declares Retrofit endpoints for action logging. Each call posts to a full URL given at call
 * time, with headers supplied by the caller, and returns the response as an RxJava Observable of
 * String.
 */
package com.dortefen.actionlog.service

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface IActionLogProtocol {
    /**
     * The parameters go as URL query fields, not in a request body.
     */
    @POST
    fun addAnalysis(@Url url: String,
                    @HeaderMap headerMap: Map<String, String>,
                    @QueryMap params: Map<String, String>): Observable<String>


    /**
     * Uploads one file part plus named extra parts; JvmSuppressWildcards keeps the map's value
     * type exactly RequestBody, which Retrofit requires.
     */
    @Multipart
    @POST
    fun sendLog(@Url url: String,
                @HeaderMap headerMap: Map<String, String>,
                @Part logfile: MultipartBody.Part,
                @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>): Observable<String>

}
