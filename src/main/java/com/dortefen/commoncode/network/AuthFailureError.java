package com.dortefen.commoncode.network;

/**
 * Error for a 401 or 403 response (also used to carry a redirect to the retry logic).
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

    /**
     * A failure with no response attached.
     */
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
