/*
 * Builds a POST whose body is a single file's bytes, sent as application/octet-stream, with the
 * url, tag and headers set by the base class.
 */
package com.dortefen.android.library.network.http.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST whose body is one file's bytes. */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected Request request() {
        // With no file set, this throws, and build() turns the exception into a RequestCall that
        // fails when run.
        if (file == null) throw new IllegalArgumentException("no file");
        return requestBuilder().post(RequestBody.create(OCTET_STREAM, file)).build();
    }
}
