package com.dortefen.xxzl.deviceid.http;

import com.dortefen.xxzl.deviceid.info.HttpError;

/**
 * Called once per request on the connection's thread; the error is never null (code 0 is success).
 */
public interface HttpCallback {
    /**
     * data is the ResponseHandler's result after a 2xx body; after an error status or an exception
     * it is null.
     */
    void onComplete(HttpConnection conn, HttpError error, Object data);
}
