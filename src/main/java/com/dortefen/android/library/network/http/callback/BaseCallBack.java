package com.dortefen.android.library.network.http.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * What a RequestCall reports: onBefore, then either parseNetworkResponse and onResponse or onError,
 * then onAfter; inProgress with the percent sent (uploads) or received (downloads).
 */
public abstract class BaseCallBack<T> {

    /**
     * Default no-ops: subclasses override only what they need.
     */
    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    /** code: the HTTP status, or -1 when no reply came. */
    public abstract void onError(int code, Exception e);

    /**
     * Called only when parseNetworkResponse returned without throwing.
     */
    public abstract void onResponse(T response);

    /** Turns the reply into the result; runs on the network thread of an asynchronous call. */
    public abstract T parseNetworkResponse(Response response) throws Exception;
}
