/*
 * Retrofit endpoints for update checks. Both send the app name as "app" and the version as "v",
 * and differ only in path and response model.
 */
package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.AppUpdataBeanNew
import com.dortefen.ercar.model.AppUpdataBeanService

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ICheckUpdateProtocol {
    /**
     * 检查更新
     */
    @GET("/version")
    fun checkUpdate(
        @Query("app") app: String,
        @Query("v") version: String
    ): Observable<AppUpdataBeanNew>

    /**
     * 检查更新接口
     */
    @GET("/updateversion")
    fun checkUpdateService(
        @Query("app") app: String,
        @Query("v") version: String
    ): Observable<AppUpdataBeanService>

}
