package com.dortefen.commoncode.network.rx;

import java.io.InputStream;
import java.util.Map;

/**
 * A response as the parsers see it: status, headers, the body stream (which a parser may wrap) and the result
 * the parser sets.
 */
public class RxResponse<T> {

    public int statusCode;
    public Map<String, String> headers;
    /**
     * A parser may replace this with a wrapping stream, so always read the body through this
     * field.
     */
    public InputStream in;
    /** Body length from the server, -1 when unknown. */
    public long contentLength;
    /**
     * Null until a parser sets it; the constructor leaves it unset.
     */
    public T result;

    public RxResponse(int statusCode, Map<String, String> headers, InputStream in, long contentLength) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.in = in;
        this.contentLength = contentLength;
    }
}
