package com.dortefen.commoncode.network.rx.engine.okhttp;

import com.dortefen.commoncode.network.VolleyLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that logs each exchange (method, URL, status, time) when VolleyLog.DEBUG is on; bodies are
 * left unread.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime rather than wall-clock time, so clock changes do not skew the logged duration;
        // dividing by 1,000,000 gives ms.
        long start = System.nanoTime();
        VolleyLog.d("--> %s %s", request.method(), request.url());
        // The body is left unread so the caller still gets the whole stream.
        Response response = chain.proceed(request);
        VolleyLog.d("<-- %d %s (%d ms)", response.code(), request.url(), (System.nanoTime() - start) / 1000000);
        return response;
    }
}
