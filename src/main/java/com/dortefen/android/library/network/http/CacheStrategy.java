package com.dortefen.android.library.network.http;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/** How a request may use the HTTP cache of OkHttpUtils' client (RequestCall.setCacheStrategy). */
public enum CacheStrategy {
    /** Always ask the server; the reply still refreshes the cache. */
    NETWORK_ONLY(CacheControl.FORCE_NETWORK),
    /** Take a cached reply, however old, and ask the server only when there is none. */
    CACHE_ELSE_NETWORK(new CacheControl.Builder().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build());

    /**
     * Integer.MAX_VALUE seconds is about 68 years, so any cached reply counts as fresh enough.
     */
    private final CacheControl cacheControl;

    CacheStrategy(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    public CacheControl cacheControl() {
        return cacheControl;
    }
}
