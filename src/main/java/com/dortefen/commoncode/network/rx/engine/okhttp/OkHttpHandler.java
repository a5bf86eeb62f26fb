/*
 * Process-wide holder of an OkHttp client, created lazily through a nested holder class, that
 * executes requests synchronously. doRequest asks genCall for a new Call built from the entity's
 * request and stores the call on the entity, so it is exposed through getCall while it runs. It
 * then executes the call and records either the response or the thrown exception. The client is a
 * static field shared by every caller: setOkHttpClient replaces it for all later calls, and calls
 * already created keep the old client.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import com.dortefen.commoncode.network.toolbox.ICommonHeader;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHandler {
    private static OkHttpClient mClient;

    private ICommonHeader mCommonHeader;

    private OkHttpHandler() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder().addNetworkInterceptor(new LogInterceptor()).build();
        }
    }

    public ICommonHeader getCommonHeader() {
        return mCommonHeader;
    }

    public void setCommonHeader(ICommonHeader header) {
        mCommonHeader = header;
    }

    public void setOkHttpClient(OkHttpClient client) {
        mClient = client;
    }

    public static final OkHttpHandler getInstance() {
        return OkHttpClientHolder.instance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public void doRequest(BaseOkHttpEntity entity) {
        Call call = genCall(entity);
        if (call == null) {
            // A request missing from the entity is recorded on the entity as an exception rather
            // than thrown.
            entity.setException(new Exception(OkHttpHandler.class.getSimpleName() + ":call is empty!"));
            return;
        }

        entity.setCall(call);
        try {
            Response response = call.execute();
            entity.setResponse(response);
        } catch (Exception e) {
            entity.setException(e);
        }
    }

    private Call genCall(BaseOkHttpEntity entity) {
        if (entity == null) {
            return null;
        }

        Request request = entity.getRequest();
        if (request == null) {
            return null;
        }

        Call call = null;
        synchronized (mClient) {
            call = mClient.newCall(request);
        }
        return call;
    }

    private static class OkHttpClientHolder {
        private static final OkHttpHandler instance = new OkHttpHandler();
    }

    @Deprecated
    public static void setClient(OkHttpClient client) {

    }
}
