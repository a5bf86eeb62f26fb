/*
 * Carries one OkHttp exchange: the caller sets the request, and OkHttpHandler.doRequest fills in
 * the call, then either the response or the exception. The result setters and the request getter
 * are package-private, which lets a subclass in this package hook into them.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BaseOkHttpEntity {
    private Request mRequest;
    private Response mResponse;
    private Exception mException;
    private Call mCall;

    public void setRequest(Request request) {
        mRequest = request;
    }

    public Response getResponse() {
        return mResponse;
    }

    public Exception getException() {
        return mException;
    }

    public Call getCall() {
        return mCall;
    }

    Request getRequest() {
        return mRequest;
    }

    void setResponse(Response response) {
        mResponse = response;
    }

    void setException(Exception exception) {
        mException = exception;
    }

    void setCall(Call call) {
        mCall = call;
    }
}
