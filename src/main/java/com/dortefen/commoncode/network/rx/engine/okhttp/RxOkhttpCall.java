/*
 * Runs one RxRequest synchronously on the OkHttp engine and returns the parsed result. Each exec
 * checks connectivity, clears the reused entity, builds a new okhttp Request or updates the last
 * one with the URL's common headers, and passes the entity to the OkHttpHandler singleton, which
 * fills in the call, response or exception. cancel works through the call stored on that same
 * entity.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import com.dortefen.commoncode.network.NetworkHook;
import com.dortefen.commoncode.network.NoConnectionError;
import com.dortefen.commoncode.network.rx.RxCall;
import com.dortefen.commoncode.network.rx.RxRequest;

import okhttp3.Request;

/**
 * okhttp 引擎中,RxCall对象的实现
 */
public class RxOkhttpCall<T> implements RxCall<T> {
    private OkHttpHandler mOkHttpHandler;
    private RxRequest<T> mRxRequest;
    /**
     * Shared by exec and cancel: exec fills it, and cancel reads the running call from it.
     */
    private BaseOkHttpEntity entity;

    public RxOkhttpCall(OkHttpHandler okHttpHandler, RxRequest<T> rxRequest) {
        mOkHttpHandler = okHttpHandler;
        mRxRequest = rxRequest;
        entity = new BaseOkHttpEntity();
    }

    @Override
    public T exec() throws Throwable {
        if (!NetworkHook.getInstance().isConnected()) {
            throw new NoConnectionError();
        }

        // The last request is read before clearing, so a repeated exec updates it instead of
        // building it again.
        Request request = entity.getRequest();
        clearEntity(entity);
        if (request == null) {
            request = RequestAdapter.getOkhttpRequest(mRxRequest, mOkHttpHandler.getCommonHeader().get(mRxRequest.getUrl()));
        } else {
            request = RequestAdapter.updateRequest(mRxRequest, request, mOkHttpHandler.getCommonHeader().get(mRxRequest.getUrl()));
        }
        entity.setRequest(request);
        OkHttpHandler.getInstance().doRequest(entity);

        // Failures come back stored on the entity rather than thrown, so they are rethrown here.
        if (entity.getException() != null) {
            throw entity.getException();
        }

        return RequestAdapter.parseResponse(mRxRequest,entity);
    }


    @Override
    public void cancel() {
        if (entity != null && entity.getCall() != null && !entity.getCall().isCanceled()) {
            entity.getCall().cancel();
            entity = null;
        }
    }

    private void clearEntity(BaseOkHttpEntity e) {
        if (e != null) {
            e.setCall(null);
            e.setException(null);
            e.setRequest(null);
            e.setResponse(null);
        }
    }
}
