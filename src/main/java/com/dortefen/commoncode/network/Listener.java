package com.dortefen.commoncode.network;

/**
 * Callbacks of a request run through a {@link RequestQueue}.
 */
public interface Listener<T> {

    /** Called on the delivery thread before the request is dispatched. */
    void onPreRequest();

    /**
     * Runs on the main thread, after onUsedCache when the result came from the cache.
     */
    void onResponse(T response);

    void onErrorResponse(VolleyError error);

    /** Called when the response was served from the cache. */
    void onUsedCache();
}
