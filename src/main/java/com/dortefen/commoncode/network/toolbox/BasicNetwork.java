/*
 * Sends a request over an HttpStack and loops until a 2xx or 304 is returned or a retry budget
 * runs out. Each attempt builds fresh headers from the cache entry and an optional per-URL
 * ICommonHeader. A 304 is merged with cached data. A 301 or 302 sets the request's redirect URL,
 * keeps its Set-Cookie, and then throws an IOException on purpose so the generic catch can retry
 * with the new URL. Timeouts and 401 or 403 responses go through the request's RetryPolicy, while
 * redirects use a separate counter stored on the request. A successful response wraps the entity
 * stream in a RespInputStream without reading it here.
 */
package com.dortefen.commoncode.network.toolbox;

import android.os.SystemClock;

import com.dortefen.commoncode.network.AuthFailureError;
import com.dortefen.commoncode.network.Cache;
import com.dortefen.commoncode.network.Network;
import com.dortefen.commoncode.network.NetworkError;
import com.dortefen.commoncode.network.NetworkResponse;
import com.dortefen.commoncode.network.NoConnectionError;
import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.RespInputStream;
import com.dortefen.commoncode.network.RetryPolicy;
import com.dortefen.commoncode.network.ServerError;
import com.dortefen.commoncode.network.TimeoutError;
import com.dortefen.commoncode.network.VolleyError;
import com.dortefen.commoncode.network.VolleyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

public class BasicNetwork implements Network {

    /**
     * May be null, in which case no common headers are added.
     */
    protected final ICommonHeader mCommonHeader;

    protected final HttpStack mHttpStack;

    protected final ByteArrayPool mPool;

    protected static final boolean DEBUG = VolleyLog.DEBUG;

    /**
     * Requests slower than this many milliseconds are logged even when debug logging is off.
     */
    private static int SLOW_REQUEST_THRESHOLD_MS = 3000;

    private static int DEFAULT_POOL_SIZE = 4096;

    public BasicNetwork(HttpStack httpStack) {
        this(httpStack, new ByteArrayPool(DEFAULT_POOL_SIZE), null);
    }

    public BasicNetwork(HttpStack httpStack, ICommonHeader commonHeader) {
        this(httpStack, new ByteArrayPool(DEFAULT_POOL_SIZE), commonHeader);
    }

    public BasicNetwork(HttpStack httpStack, ByteArrayPool pool, ICommonHeader commonHeader) {
        mHttpStack = httpStack;
        mPool = pool;
        mCommonHeader = commonHeader;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Taken once before the loop, so the reported times include every retry and redirect.
        long requestStart = SystemClock.elapsedRealtime();
        // Lives across loop iterations, carrying the Set-Cookie value from the previous redirect
        // into the next attempt.
        String cooKie = null;
        while (true) {
            HttpResponse httpResponse = null;
            RespInputStream is = null;
            // Starts out empty so the catch block has a map even when the failure happens before
            // headers are converted.
            Map<String, String> responseHeaders = Collections.emptyMap();
            try {
                // Gather headers.
                Map<String, String> headers = new HashMap<String, String>();
                // Headers are rebuilt on each pass, so nothing leaks from one attempt to the next.
                addCacheHeaders(headers, request.getCacheEntry());

                addCommonHeaders(request.getUrl(), headers, mCommonHeader);
                httpResponse = mHttpStack.performRequest(request, headers);
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                VolleyLog.ii("statusCode" + statusCode);
                responseHeaders = convertHeaders(httpResponse.getAllHeaders());

                // Merges the earlier redirect cookie before any status handling, so the final 2xx
                // response carries the cookies from the whole redirect chain.
                addRedirectCookie(responseHeaders, cooKie);
                // Handle cache validation.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    Cache.Entry entry = request.getCacheEntry();
                    if (entry == null) {
                        // A 304 with no cache entry has no data to fall back on, so it returns a
                        // null body marked as not modified.
                        return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED, null,
                                responseHeaders, true,
                                SystemClock.elapsedRealtime() - requestStart);
                    }
                    // A HTTP 304 response does not have all header fields. We have to use the header
                    // fields from the cache entry plus the new ones from the response.
                    entry.responseHeaders.putAll(responseHeaders);
                    return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED, entry.data,
                            entry.responseHeaders, true, SystemClock.elapsedRealtime() - requestStart);
                } else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                    final String location = responseHeaders.get("Location");
                    // There is no return here: a 3xx falls through to the 2xx check below, which
                    // throws, and the catch block then retries with this URL.
                    request.setRedirectUrl(location);
                    // 如果有cookie字段，就存储起来 下次带上
                    if (responseHeaders.containsKey("Set-Cookie")) {
                        // This value has already been merged with earlier cookies; for example,
                        // a=1 from one redirect and b=2 from the next become a=1>b=2.
                        cooKie = responseHeaders.get("Set-Cookie");
                    }
                }

                // Some responses such as 204s do not have content.  We must check.
                HttpEntity entity = httpResponse.getEntity();

                if (entity == null) {
                    is = new RespInputStream(null, 0);
                } else {
                    InputStream inputStream = entity.getContent();
                    // getContentLength is negative when the length is unknown, and the cast keeps
                    // that value.
                    int size = (int) entity.getContentLength();
                    is = new RespInputStream(inputStream, size);
                }
                logSlowRequests(SystemClock.elapsedRealtime() - requestStart, request,
                        is, statusLine);

                // Throws so that all non-2xx handling runs in one place in the generic catch.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new NetworkResponse(statusCode, is, responseHeaders, false,
                        SystemClock.elapsedRealtime() - requestStart);
            } catch (SocketTimeoutException e) {
                // attemptRetryOnException throws once the policy gives up; otherwise the loop
                // sends the request again.
                attemptRetryOnException("socket", request, new TimeoutError());
                continue;
            } catch (ConnectTimeoutException e) {
                attemptRetryOnException("connection", request, new TimeoutError());
                continue;
            } catch (ConnectException connectException) {
                attemptRetryOnException("connection", request, new VolleyError(connectException));
                continue;
            } catch (MalformedURLException e) {
                // A malformed URL is not retried.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (Exception e) {
                NetworkResponse networkResponse = null;
                // No response at all means the connection failed, so a NoConnectionError is
                // thrown.
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                } else {
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                        VolleyLog.e("Request at %s has been redirected to %s",
                                request.getOriginUrl(), request.getUrl());
                    } else {
                        VolleyLog.e("Unexpected response code %d for %s",
                                statusCode, request.getUrl());
                    }
                    // The stream can be null here if headers or the entity content failed after
                    // the response arrived, and that case ends in a NetworkError.
                    if (is != null) {
                        networkResponse = new NetworkResponse(statusCode, is,
                                responseHeaders, false, SystemClock.elapsedRealtime() - requestStart);
                        if (statusCode == HttpStatus.SC_UNAUTHORIZED ||
                                statusCode == HttpStatus.SC_FORBIDDEN) {
                            attemptRetryOnException("auth",
                                    request, new AuthFailureError(networkResponse));
                            // The entity is drained so the connection can be reused before the
                            // next pass.
                            closeEntity(httpResponse);
                        } else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                            // force retry with same timeout, but new url
                            redirectRetryOnException("redirect",
                                    request, new AuthFailureError(networkResponse));
                            closeEntity(httpResponse);
                        } else {
                            // Any other status, such as 404 or 500, is not retried.
                            throw new ServerError(networkResponse);
                        }
                    } else {
                        // Thrown with a null response because none could be built.
                        throw new NetworkError(networkResponse);
                    }
                }
            } catch (Error error) {
                // It is unexpected error like OOM error.
                throw new VolleyError("Bad URL " + request.getUrl(), error);
            }
        }
    }

    private void logSlowRequests(long requestLifetime, Request<?> request,
                                 RespInputStream is, StatusLine statusLine) {
        // In debug every request is logged; otherwise only requests over the threshold are logged.
        if (DEBUG || requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], " +
                            "[rc=%d], [retryCount=%s]", request, requestLifetime,
                    is != null ? is.length : "null",
                    statusLine.getStatusCode(),
                    request.getRetryPolicy().getCurrentRetryCount());
        }
    }

    private static void closeEntity(HttpResponse httpResponse) {
        HttpEntity entity = httpResponse.getEntity();
        if (entity == null) {
            return;
        }
        try {
            entity.consumeContent();
        } catch (IOException e) {
            VolleyLog.v("Error occured when calling consumingContent");
        }
    }

    private static void redirectRetryOnException(String logPrefix, Request<?> request, VolleyError exception) throws VolleyError {
        // Each redirect uses up one of the request's redirect count; with a count of 2, two
        // redirects are followed and the third throws the given error.
        int times = request.getRedirectsTimes();
        if (times <= 0) {
            request.addMarker(String.format("%s-timeout-giveup [times=%s]", logPrefix, times));
            throw exception;
        } else {
            request.addMarker(String.format("%s-retry [times=%s]", logPrefix, times));
            --times;
            request.setRedirectsTimes(times);
        }
    }

    private static void attemptRetryOnException(String logPrefix, Request<?> request, VolleyError exception) throws VolleyError {

        // Read before retry is called, so the marker records the timeout of the attempt that
        // failed.
        int realTimeout = request.getTimeoutMs();
        RetryPolicy retryPolicy = request.getRetryPolicy();
        try {
            // When the policy is exhausted it throws, and that error leaves performRequest.
            retryPolicy.retry(exception);
        } catch (VolleyError e) {
            request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", logPrefix, realTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, realTimeout));
    }

    private void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        // If there's no cache entry, we're done.
        if (entry == null) {
            return;
        }

        // A stored ETag turns the request into a conditional one, which can lead to the 304
        // branch.
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }

        // A lastModified of zero or less is treated as unknown and sends no date header.
        if (entry.lastModified > 0) {
            headers.put("If-Modified-Since",
                    DateUtils.formatDate(new Date(entry.lastModified)));
        }
    }

    private void addCommonHeaders(String url, Map<String, String> headers, ICommonHeader commonHeader) {
        if (commonHeader == null) {
            return;
        }

        // Looked up for each URL, so different hosts can get different headers.
        Map<String, String> commonHeaders = commonHeader.get(url);

        if (commonHeaders != null && !commonHeaders.isEmpty()) {
            // Added after the cache headers, so a common header with the same name overrides them.
            headers.putAll(commonHeaders);
        }
    }

    /**
     * Logs a failed fetch together with the time elapsed since start.
     */

    protected void logError(String what, String url, long start) {
        long now = SystemClock.elapsedRealtime();
        VolleyLog.v("HTTP ERROR(%s) %d ms to fetch %s", what, (now - start), url);
    }

    /**
     * Converts Headers[] to Map<String, String>.
     */
    protected static Map<String, String> convertHeaders(Header[] headers) {
        // Header names are matched case-insensitively.
        Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        // Repeated header names keep only the last value; two Set-Cookie headers leave just the
        // second in the map.
        for (int i = 0; i < headers.length; i++) {
            String key = headers[i].getName();
            String value = headers[i].getValue();
            result.put(key, value);
            VolleyLog.ii("response header|key=" + key);
        }
        return result;
    }

    private void addRedirectCookie(Map<String, String> headers, String cookie) {
        // Does nothing on the first attempt or when the previous response set no cookie.
        if (cookie != null) {
            String localCookie = headers.get("Set-Cookie");
            if (localCookie != null) {
                // cookies from earlier redirects are joined with '>'
                cookie += ">" + localCookie;
            }
            // The earlier cookies come first and the current response's cookie comes last, joined
            // with '>'.
            headers.put("Set-Cookie", cookie);
        }
    }
}
