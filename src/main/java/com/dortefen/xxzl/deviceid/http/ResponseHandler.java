package com.dortefen.xxzl.deviceid.http;

import com.dortefen.xxzl.deviceid.info.HttpError;

/**
 * Receives a successful response body in chunks (onStart, onData..., onEnd, onSuccess), then
 * hands its parsed result and error to the callback.
 */
public interface ResponseHandler {
    void onStart();

    void onData(byte[] data, int size);

    void onEnd();

    void onSuccess();

    HttpError getError();

    Object getData();
}
