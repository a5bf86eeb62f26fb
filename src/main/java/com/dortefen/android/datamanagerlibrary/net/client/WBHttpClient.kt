package com.dortefen.android.datamanagerlibrary.net.client

import com.dortefen.android.datamanagerlibrary.net.interceptor.AddGlobalParamInterceptor
import com.dortefen.android.datamanagerlibrary.net.interceptor.LocalServerInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The library's OkHttp clients, built on first use: one for app requests, carrying the global
 * params, and one for file downloads with a long read timeout.
 */
object WBHttpClient {

    /**
     * OkHttp runs interceptors in the order they are added.
     */
    private val appClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(AddGlobalParamInterceptor())
            // After the global params, which look at the original host.
            .addInterceptor(LocalServerInterceptor())
            .build()
    }

    /**
     * Read timeout of five minutes, so long downloads are not cut off; no global params here, so
     * URLs go as given apart from the local-server rewrite.
     */
    val downHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(LocalServerInterceptor())
            .build()
    }

    /**
     * The same instance on every call.
     */
    fun getHttpClient(): OkHttpClient = appClient
}
