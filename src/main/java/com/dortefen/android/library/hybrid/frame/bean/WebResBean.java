package com.dortefen.android.library.hybrid.frame.bean;

import okhttp3.Response;

/** A downloaded web resource: the reply and whether it was saved to the cache. */
public class WebResBean {

    /**
     * A response body must be closed by whoever holds this bean once it is read.
     */
    private Response response;
    private boolean success;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
