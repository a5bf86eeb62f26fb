package com.dortefen.commoncode.network;

import java.util.Collections;
import java.util.Map;

/**
 * Data and headers returned from {@link Network#performRequest(Request)}; the body stays an open stream.
 */
public class NetworkResponse {

    public final int statusCode;

    public final RespInputStream data;

    public final Map<String, String> headers;

    /** True if the server returned a 304 (Not Modified). */
    public final boolean notModified;

    public final long networkTimeMs;

    public NetworkResponse(int statusCode, RespInputStream data, Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        // Null headers become an empty map, so readers never check for null.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    /** A 200 response, as read back from the cache. */
    public NetworkResponse(RespInputStream data, Map<String, String> headers) {
        // A cached response counts as a 200, not a 304, with 0 ms of network time.
        this(200, data, headers, false, 0);
    }
}
