/*
 * Builds query strings and URLs from parameter maps and reads response streams into byte arrays.
 * getUngzippedContent wraps the stream in a gzip decoder when isGzipContent finds a gzip
 * Content-Encoding, and stops reading once an optional size checker reports its limit. Both
 * readers copy through a 1024-byte buffer taken from a ByteArrayPool into a pooled output stream
 * and close the stream they read, even on failure.
 */
package com.dortefen.commoncode.network.toolbox;

import android.text.TextUtils;

import com.dortefen.commoncode.network.RespInputStream;
import com.dortefen.commoncode.network.ServerError;
import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.monitor.ResponseSizeChecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.protocol.HTTP;

public class VolleyUtils {

    private static final String TAG = "VolleyUtils";

    public static String getRequestTag(Object obj) {
        // Unlike RequestTagUtils.getRequestTag, a null object throws NullPointerException here.
        return obj.toString();
    }

    /**
     * Removes entries whose key is null or empty, leaving values untouched, and returns the same
     * map changed in place; e.g. {"": "a", "k": null} becomes {"k": null}.
     */
    public static Map<String, String> stripNulls(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Set<Entry<String, String>> entries = params.entrySet();
            Iterator<Entry<String, String>> it = entries.iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    it.remove();
                }
            }

        }
        return params;
    }

    /**
     * Pairs with a null value are skipped, and a later pair with the same name overwrites an
     * earlier one.
     */
    public static Map<String, String> pairToMap(NameValuePair... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i++) {
            NameValuePair pair = pairs[i];
            if (pair.getValue() != null) {
                map.put(pair.getName(), pair.getValue());
            }

        }
        return map;
    }

    /**
     * Returns "" for an empty url or for any exception while building; entries with a null key or
     * value are not appended.
     */
    public static String newUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            WubaUri uri = new WubaUri(url);
            if (params != null) {
                Set<Entry<String, String>> entries = params.entrySet();
                for (Entry<String, String> entry : entries) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        uri.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            return uri.getEncodedUrl();
        } catch (Exception e) {
            VolleyLog.ee("", e);
        }
        return "";

    }

    /**
     * Keys are appended as given, values are UTF-8 encoded with null becoming empty, and order
     * follows the map's key iteration; e.g. {"q": "a b"} gives "?q=a+b".
     */
    public static String format(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        Set<String> set = params.keySet();
        String value = null;
        for (String key : set) {
            value = params.get(key);
            if (value == null) {
                value = "";
            }
            if (buffer.length() == 0) {
                buffer.append("?");
            } else {
                buffer.append("&");
            }
            buffer.append(key).append("=");
            try {
                buffer.append(encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                VolleyLog.ee("param UnsupportedEncodingException ", e);
                // On failure the raw value is appended unencoded.
                buffer.append(value);
            }
        }

        return buffer.toString();
    }

    public static String encode(String value, String enc) throws UnsupportedEncodingException {
        // URLEncoder encodes a space as "+", not "%20".
        return URLEncoder.encode(value == null ? "" : value, enc);
    }

    /**
     * 如果内容为 Gzip 的，进行解压，并检查解压后的内容大小，如果超过指定值，立刻跳出, 返回内
     * 容为空需要注意区分异常情况。
     * 
     * @param input
     *            原始数据
     * @param responseHeaders
     *            HTTP 返回头，用于判断是否需要解压内容
     * @param sizeChecker
     *            用于判断解压内容是否过大
     * @return 可能为空，需要注意处理
     * @throws IOException
     */
    public static byte[] getUngzippedContent(RespInputStream input,
            Map<String, String> responseHeaders, ResponseSizeChecker sizeChecker) throws IOException {
        if (input == null) {
            return new byte[0];
        }

        InputStream inputStream = null;
        // The stream is wrapped in a gzip decoder only when isGzipContent holds.
        if (isGzipContent(responseHeaders) && !(null instanceof GZIPInputStream)) {
            inputStream = new GZIPInputStream(input);
        } else {
            inputStream = input;
        }

        if (inputStream == null) {
            return new byte[0];
        }

        ByteArrayPool byteArrayPool = new ByteArrayPool(4096);
        PoolingByteArrayOutputStream outputStream = new PoolingByteArrayOutputStream(byteArrayPool,
                (int) input.length);
        byte[] buffer = null;
        try {
            buffer = byteArrayPool.getBuf(1024);
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                // The checker is asked about the size after this chunk, e.g. 3000 stored plus a
                // 1024-byte read asks about 4024; when it returns true the chunk is dropped and
                // the bytes so far are returned, so an oversized body gives a truncated, possibly
                // empty, array rather than an exception.
                if (sizeChecker != null && sizeChecker.checkBytesLimit(outputStream.size() + count)) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        } finally {
            // Closing a GZIPInputStream also closes the stream it wraps.
            inputStream.close();
        }
    }

    public static byte[] entityToBytes(RespInputStream inStream) throws IOException, ServerError {
        // A null stream still gets an output stream of expected size 0 before ServerError is
        // thrown inside the try, so the finally block runs.
        ByteArrayPool byteArrayPool = new ByteArrayPool(4096);
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(byteArrayPool,
                inStream == null ? 0 : (int) inStream.length);
        byte[] buffer = null;

        try {
            if (inStream == null) {
                throw new ServerError();
            }

            buffer = byteArrayPool.getBuf(1024);
            int count;
            while ((count = inStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e1) {
                // A failure while closing is logged and not rethrown, so it cannot replace the
                // result or the original exception.
                VolleyLog.v("Error occured when calling consumingContent");
            }
            byteArrayPool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * 判定成功请求的内容是否为GZIP压缩过的。
     * 
     * @param responseHeaders
     *            HTTP返回头
     * 
     * @return true为GZIP压缩内容，false不为GZIP压缩
     */
    public static boolean isGzipContent(Map<String, String> responseHeaders) {
        // Only a value exactly equal to "gzip" counts; "GZIP" or "gzip, deflate" is treated as not
        // compressed, and a null map gives false.
        return "gzip".equals(responseHeaders == null ? null
                : responseHeaders.get(HTTP.CONTENT_ENCODING));
    }

}
