package com.dortefen.android.library.network.http.builder;

import com.dortefen.android.library.network.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/** What every request builder sets: url, tag and headers; build() gives the RequestCall. */
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected Object tag;
    /**
     * One value per name: a later put replaces an earlier one, so addHeader after headers(map)
     * wins.
     */
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    public B url(String url) {
        this.url = url;
        return self();
    }

    /** A tag for OkHttpUtils.cancelTag. */
    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Adds these headers (null: none). */
    public B headers(Map<String, String> headers) {
        if (headers != null) this.headers.putAll(headers);
        return self();
    }

    public B addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    /** The call of the request; a request that cannot be made (a bad url) fails when the call runs. */
    public RequestCall build() {
        // Covers the IllegalArgumentException of a missing or malformed url and any other
        // RuntimeException from request().
        try {
            return new RequestCall(request());
        } catch (RuntimeException e) {
            return new RequestCall(e);
        }
    }

    /** The request with url, tag and headers set; a header with no value is left out. */
    protected Request.Builder requestBuilder() {
        if (url == null) throw new IllegalArgumentException("no url");
        // Request.Builder.url throws IllegalArgumentException for a url that is not http or https.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Entries with a null name or value are skipped.
            if (header.getKey() != null && header.getValue() != null) builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    protected abstract Request request();

    @SuppressWarnings("unchecked")
    private B self() {
        // The cast holds as long as each subclass names itself as B, as GetBuilder does.
        return (B) this;
    }
}
