package com.dortefen.commoncode.network;

/**
 * Error when the response headers came but no body could be read.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    /**
     * Keeps the exception that stopped the body being read.
     */
    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
