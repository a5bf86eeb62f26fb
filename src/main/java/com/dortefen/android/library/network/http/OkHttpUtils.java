package com.dortefen.android.library.network.http;

import com.dortefen.android.datamanagerlibrary.net.interceptor.LocalServerInterceptor;
import com.dortefen.android.library.network.http.builder.GetBuilder;
import com.dortefen.android.library.network.http.builder.PostFileBuilder;
import com.dortefen.android.library.network.http.builder.PostFormBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry of the request builders (get(), post(), postFile()) and owner of the one OkHttpClient they
 * share: 15 s timeouts, a 10 MB HTTP cache in the temp directory (see CacheStrategy), and requests
 * sent to the stand-in server when the system property "ercar.server" is set.
 */
public class OkHttpUtils {

    /**
     * Built when the class loads, client and cache included.
     */
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .cache(new Cache(new File(System.getProperty("java.io.tmpdir"), "okhttputils"), 10 * 1024 * 1024))
            .addInterceptor(new LocalServerInterceptor())
            .build();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /** Cancels the waiting and running requests built with this tag. */
    public void cancelTag(Object tag) {
        // Tags are compared with equals, not identity; queued calls are dropped, running ones
        // cancelled and their callbacks told of the failure.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
