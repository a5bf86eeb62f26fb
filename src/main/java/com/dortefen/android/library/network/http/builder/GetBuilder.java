package com.dortefen.android.library.network.http.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET; the params go into the query. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** Adds these params (null: none; a null value is sent empty). */
    public GetBuilder params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    @Override
    protected Request request() {
        Request.Builder builder = requestBuilder();
        // HttpUrl.get throws IllegalArgumentException on a bad url, which build() turns into a
        // call that fails when run.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        // Query parameters already in url are kept; these are added after them, so a repeated name
        // is sent twice.
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An entry with a null key is skipped.
            if (param.getKey() != null) query.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return builder.url(query.build()).get().build();
    }
}
