/*
 * Adapts an Apache HttpEntity to an okhttp RequestBody. okhttp reads the type and length from it,
 * then calls writeTo, which streams the entity into the sink's OutputStream.
 */
package com.dortefen.commoncode.network.rx.engine.volley;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import org.apache.http.HttpEntity;

/**
 * An okhttp request body written from an Apache entity (file, multipart), with the given content type.
 */
public class OkHttpRequestBody extends RequestBody {

    private final MediaType mContentType;
    private final HttpEntity mEntity;

    public OkHttpRequestBody(String contentType, HttpEntity entity) {
        // A null content type, or one okhttp cannot parse, leaves the body with no media type.
        mContentType = contentType == null ? null : MediaType.parse(contentType);
        mEntity = entity;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        // An entity of unknown length reports a negative value here, which okhttp treats as a body
        // of unknown length.
        return mEntity.getContentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        mEntity.writeTo(sink.outputStream());
    }
}
