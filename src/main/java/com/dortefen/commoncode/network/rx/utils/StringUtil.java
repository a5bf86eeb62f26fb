/*
 * String helpers for building URLs: URL-encoding that treats null as empty, and appending query
 * parameters to a URL through the URI helper class.
 */
package com.dortefen.commoncode.network.rx.utils;

import android.text.TextUtils;

import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.toolbox.WubaUri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtil {

    public static String urlEncode(String str, String charset) {
        try {
            return URLEncoder.encode(nvl(str), charset);
        } catch (UnsupportedEncodingException e) {
            VolleyLog.ee("StringUtil", e);
            // With an unknown charset name, the string is returned without encoding.
            return nvl(str);
        }
    }

    public static String urlEncodeUTF8(String str) {
        return urlEncode(str, "utf-8");
    }

    public static String newUrl(String oldUrl, Map<String, String> params) {
        if (TextUtils.isEmpty(oldUrl)) {
            // Returns an empty string for an empty URL, and also when parsing or appending throws.
            return "";
        }
        WubaUri u;
        try {
            u = new WubaUri(oldUrl);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null key or value are skipped.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        u.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            return u.getEncodedUrl();
        } catch (Exception e) {
            VolleyLog.ee("StringUtil", e);
        }
        return "";
    }

    public static String nvl(String str) {
        return str == null ? "" : str;
    }
}
