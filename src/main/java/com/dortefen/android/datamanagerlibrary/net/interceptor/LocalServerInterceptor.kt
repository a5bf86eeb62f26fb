package com.dortefen.android.datamanagerlibrary.net.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends every request to a local stand-in server when the system property `ercar.server` is set
 * (e.g. "http://127.0.0.1:8080"): scheme, host and port are replaced, path and query kept. Unset,
 * requests go to the URLs the code built. Read per request, so it can be set at any time.
 */
class LocalServerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(PROPERTY)
        // An empty value counts as unset.
        if (server.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        // A value that does not parse fails the request instead of sending it to the original
        // host.
        val target = HttpUrl.parse(server) ?: throw IOException("$PROPERTY is not an http(s) URL: $server")
        val url = request.url().newBuilder()
            .scheme(target.scheme())
            .host(target.host())
            .port(target.port())
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "ercar.server"
    }
}
