package com.dortefen.ercar.protocol

import com.dortefen.ercar.model.JumpPageBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 启动界面接口
 */
interface ILaunchProtocol {

    /**
     * 获取跳转页面
     */
    @GET("/getJumpPage")
    fun getJumpPage(@Query("uid") uid: String): Observable<JumpPageBean>
}
