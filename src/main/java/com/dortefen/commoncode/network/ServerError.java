package com.dortefen.commoncode.network;

/**
 * Error for a response with a status the request does not accept.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {

    public ServerError() {
    }

    /**
     * Keeps the rejected response with the error.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
