package com.dortefen.commoncode.network;

/**
 * Performs one request over the wire.
 */
public interface Network {
    /**
     * The body in the response is an open stream the caller reads.
     */
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
