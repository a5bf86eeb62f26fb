package com.dortefen.android.datamanagerlibrary.net.client

import com.dortefen.android.datamanagerlibrary.net.WBHttpConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Makes the Retrofit protocol interfaces (IXxxProtocol) on WBHttpConfig.BASE_URL over
 * WBHttpClient's app client (global params, local-server rewrite): RxJava2 calls, String bodies
 * as they are, other bodies through Gson.
 */
object WBHttpProxy {

    private val retrofit: Retrofit by lazy {
        // Retrofit uses the first converter that accepts a type, so Scalars must come before Gson
        // or String bodies would go through Gson.
        Retrofit.Builder()
            .baseUrl(WBHttpConfig.BASE_URL)
            .client(WBHttpClient.getHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    fun <T> getProtocol(protocol: Class<T>): T = retrofit.create(protocol)
}
