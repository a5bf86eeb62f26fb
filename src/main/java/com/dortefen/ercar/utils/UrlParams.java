package com.dortefen.ercar.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a page address with parameters.
 */
public class UrlParams {

    /** The url with each parameter appended to its query (an empty string for no url). */
    public String initUriPathParams(String url, HashMap<String, String> params) {
        if (url == null) {
            return "";
        }
        if (params == null || params.isEmpty()) {
            // With no params the url comes back as given, without being parsed or re-encoded.
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are encoded, and a null value is sent empty, as in "a=".
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }
}
