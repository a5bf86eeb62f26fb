/*
 * Static helpers for the Rx network code. They read a stream fully into bytes, with or without a
 * size check, and flatten OkHttp headers into a map with lower-case keys. They also pull cookies
 * back out of that map and detect or unwrap gzip. headersToMap and getCookie work as a pair: the
 * first joins repeated Set-Cookie values with '>', and the second splits on it.
 */
package com.dortefen.commoncode.network.rx.utils;

import com.dortefen.commoncode.network.monitor.ResponseSizeChecker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class RxIoUtils {

    public static byte[] getBytes(InputStream is, ResponseSizeChecker checker) throws IOException {
        if (is == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream(8 * 1024);
            byte[] buff = new byte[8 * 1024];
            int len;
            // Before each write the checker is given the size the buffer would reach, for example
            // 16 KiB held plus an 8 KiB chunk is checked as 24 KiB. Once it reports the limit,
            // reading stops and only the bytes already kept are returned.
            while ((len = is.read(buff, 0, buff.length)) != -1 && (checker == null || !checker.checkBytesLimit(baos.size() + len))) {
                baos.write(buff, 0, len);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                baos.close();
            }
        }
    }

    /**
     * Reads to the end of the stream with no size limit; a null stream gives an empty array.
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        if (is == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream(8 * 1024);
            byte[] buff = new byte[8 * 1024];
            int len;
            while ((len = is.read(buff, 0, buff.length)) != -1) {
                baos.write(buff, 0, len);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                baos.close();
            }
        }
    }

    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        if (headers == null) {
            return map;
        }
        String key, value;
        for (int i = 0, size = headers.size(); i < size; i++) {
            // Names are lower-cased so lookups such as content-encoding work whatever case the
            // server used.
            key = headers.name(i).toLowerCase();
            value = map.get(key);
            // For a repeated header other than set-cookie, the first value is kept.
            if (value == null) {
                // Headers.value returns the value at this header's index.
                value = headers.value(i);
            } else if ("set-cookie".equals(key)) {
                // Repeated Set-Cookie values are joined with '>': a=1 then b=2 gives a=1>b=2,
                // which getCookie splits again.
                value = String.format("%s>%s", value, headers.value(i));
            }
            map.put(key, value);
        }
        return map;
    }

    public static List<Cookie> getCookie(Map<String, String> headers) {
        List<Cookie> cookies = null;
        // Returns null, not an empty list, when there is no set-cookie entry.
        String value = headers.get("set-cookie");
        if (value != null) {
            String[] rawCookies = value.split(">");
            cookies = new ArrayList<>();
            for (String rawCookie : rawCookies) {
                String NAME_VALUE_SEPARATOR = "=";
                String COOKIE_SEPARATOR = ";";
                // Matches the first name=value pair of each raw cookie, allowing optional quotes
                // around the value, and ignores attributes after the first semicolon: id="7";
                // Path=/ yields name id and value 7.
                String regex = "([^" + NAME_VALUE_SEPARATOR + "]+)" + NAME_VALUE_SEPARATOR + "\"?([^\\" + COOKIE_SEPARATOR + "\"]*)\"?" + COOKIE_SEPARATOR + "?\\s?";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(rawCookie);
                if (matcher.find()) {
                    String name = matcher.group(1);
                    String cookieValue = matcher.group(2);
                    BasicClientCookie cookie = new BasicClientCookie(name, cookieValue);
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    public static InputStream getInputStream(InputStream in, Map<String, String> headers) throws IOException {
        // Wraps only when Content-Encoding mentions gzip and the stream is not already a
        // GZIPInputStream, so a second call does not decompress twice.
        if (isGzipContent(headers)) {
            if (!(in instanceof GZIPInputStream)) {
                in = new GZIPInputStream(in);
            }
        }

        return in;
    }

    public static boolean isGzipContent(Map<String, String> headers) {
        String encoding = headers == null ? null : headers.get("content-encoding");
        return encoding != null && encoding.contains("gzip");
    }

    public static boolean isGZipped(InputStream input) {
        // mark and reset need support for them, so a buffered wrapper is used when the given
        // stream lacks it.
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
        }
        input.mark(2);
        boolean isGZipped = false;
        try {
            // Builds the two header bytes little-endian, first byte low, to compare with
            // GZIP_MAGIC.
            int magic = input.read() & 0xff | ((input.read() << 8) & 0xff00);
            input.reset();
            if (magic == GZIPInputStream.GZIP_MAGIC) {
                isGZipped = true;
            }
        } catch (IOException ignored) {
        }
        return isGZipped;
    }

    public static boolean isGZipped(File file) {
        boolean isGZipped = false;
        try {
            // Any failure, including a missing or unreadable file, yields false.
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            int magic = raf.read() & 0xff | ((raf.read() << 8) & 0xff00);
            raf.close();
            if (magic == GZIPInputStream.GZIP_MAGIC) {
                isGZipped = true;
            }
        } catch (Throwable ignored) {
        }
        return isGZipped;
    }
}
