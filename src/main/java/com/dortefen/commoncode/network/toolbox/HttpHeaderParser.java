package com.dortefen.commoncode.network.toolbox;

import java.util.Map;

import org.apache.http.protocol.HTTP;

/**
 * Reads values out of response headers.
 */
public class HttpHeaderParser {

    /**
     * The charset named in Content-Type, or the default when there is none. The header maps of the okhttp engine
     * have lower-case names, those of the volley engine any case.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get(HTTP.CONTENT_TYPE);
        if (contentType == null && headers != null) {
            contentType = headers.get(HTTP.CONTENT_TYPE.toLowerCase());
        }
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Starts at 1 because the first part is the media type itself.
            for (int i = 1; i < params.length; i++) {
                // A value containing "=" splits into more than two parts and is skipped.
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    // Quotes are stripped, e.g. charset="UTF-8" gives UTF-8.
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return defaultCharset;
    }
}
