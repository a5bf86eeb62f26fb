package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Request;

import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Performs one HTTP exchange for a request, with extra headers, and returns the raw response with its body unread.
 */
public interface HttpStack {
    /**
     * Any failure reaches the caller as an exception; the body is left for the caller to read.
     */
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws Exception;
}
