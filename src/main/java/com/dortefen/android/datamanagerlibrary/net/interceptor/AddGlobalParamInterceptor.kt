/*
 * An OkHttp interceptor that rewrites each outgoing request before passing it down the chain. When
 * the host name contains "cheapp", it appends the fixed query parameters from mGlobalParamMap. It
 * then adds device, channel and location headers and a fixed User-Agent to every request. Any
 * exception raised while the new request is built or sent is logged, then thrown again as an
 * IOException.
 */
package com.dortefen.android.datamanagerlibrary.net.interceptor

import android.annotation.SuppressLint
import android.util.Log

import com.dortefen.android.datamanagerlibrary.DataManagerApplication
import com.dortefen.android.datamanagerlibrary.net.utils.ChannelTool
import com.dortefen.android.datamanagerlibrary.net.utils.ImeiUtils
import com.dortefen.commons.deviceinfo.DeviceInfoUtils
import com.dortefen.commons.utils.PublicPreferencesUtils

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AddGlobalParamInterceptor : Interceptor {
    /**
     * The map is built once, when the interceptor is constructed, so "uid" keeps the device value
     * read at that moment for the interceptor's whole lifetime; "version" is a fixed literal.
     */
    val mGlobalParamMap =
        mapOf("platform" to "APP_ANDROID",
            "version" to "2.12.1",
            "uid" to DeviceInfoUtils.getRealImei(DataManagerApplication.getInstance()))

    //全局参数拦截器
    @SuppressLint("LongLogTag")
    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain != null) {
            val request = chain.request()
            if (request != null) {
                try {
                    // An empty map skips all rewriting, headers included, and sends the original
                    // request unchanged.
                    if (mGlobalParamMap.isEmpty()) {
                        return chain.proceed(request)
                    }
                    val queryParamsMap = mGlobalParamMap
                    val originalHttpUrl = request.url()
                    originalHttpUrl?.let {
                        // Copies the original URL, keeping its scheme and host, so that query
                        // parameters can be appended to the copy.
                        val newHttpUrl = it.newBuilder().scheme(it.scheme()).host(it.host())
                        // 只有cheapp域名才追加全局查询参数
                        if (it.host().contains("cheapp")) {
                            // addQueryParameter appends rather than replaces, so a URL that
                            // already has "uid", for example, ends up carrying two "uid" values;
                            // map is used only for this side effect.
                            queryParamsMap.entries.map { entry ->
                                newHttpUrl.addQueryParameter(entry.key, entry.value)
                            }
                        }

                        // addHeader appends too, so the request carries two "imei" values, first
                        // from ImeiUtils and then from DeviceInfoUtils, while header() replaces
                        // any existing User-Agent; method and body are passed through unchanged.
                        val builder = request.newBuilder()
                            .method(request.method(), request.body())
                            .url(newHttpUrl.build())
                            .addHeader("imei", ImeiUtils.getImei(DataManagerApplication.getInstance()))
                            .addHeader("imei", DeviceInfoUtils.getRealImei(DataManagerApplication.getInstance()))
                            .addHeader("channelId", ChannelTool.channelID)
                            .addHeader("latitude", PublicPreferencesUtils.getLat())
                            .addHeader("discityid", PublicPreferencesUtils.getCityId())
                            .addHeader("longitude", PublicPreferencesUtils.getLon())
                            .header(
                                "User-Agent",
                                "priceUsedCar_Android"
                            )

                        val newRequest = builder.build()
                        return chain.proceed(newRequest)
                    }
                } catch (e: Exception) {
                    // Failures are logged and then rethrown as an IOException carrying the cause.
                    Log.d("AddGlobalParamInterceptor", "intercept: ${"message  " + e.message}")
                    Log.d("AddGlobalParamInterceptor", "intercept: ${"cause  " + e.cause}")
                    throw if (e is IOException) e else IOException(e)
                }
                // Reached only when request.url() is null, because the let block returns in every
                // other case.
                return Response.Builder()
                    .request(request)
                    .build()
            }
        }
        // Reached when either the chain or its request is null.
        return Response.Builder().build()
    }

}
