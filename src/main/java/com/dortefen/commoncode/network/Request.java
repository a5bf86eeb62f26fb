package com.dortefen.commoncode.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Base of every request: method, URL (and the URL it was redirected to), body, headers, cache and retry settings,
 * and its state from dispatch to delivery.
 *
 * @param <T> the type of the parsed response
 */
public abstract class Request<T> {

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** Supported request methods. */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private final int mMethod;
    private final String mUrl;
    private String mRedirectUrl;
    /**
     * Redirects still allowed; 3 until changed through setRedirectsTimes.
     */
    private int mRedirectsTimes = 3;
    private final int mDefaultTrafficStatsTag;
    private final Listener<T> mListener;
    private RequestQueue mRequestQueue;
    private boolean mShouldCache = true;
    /**
     * Read on the main thread and written on worker threads, so both flags are volatile.
     */
    private volatile boolean mCanceled;
    private volatile boolean mFinished;
    private boolean mResponseDelivered;
    private RetryPolicy mRetryPolicy;
    private Cache.Entry mCacheEntry;
    private Object mTag;

    public Request(int method, String url, Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
        // Taken from the original URL once, so a redirect does not change it.
        mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(url);
        // Defaults: 2500 ms, one retry, backoff 1, so the retry gets 5000 ms.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public int getMethod() {
        return mMethod;
    }

    protected Listener<T> getListener() {
        return mListener;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /** A tag for TrafficStats: the hash of the URL's host. */
    public int getTrafficStatsTag() {
        return mDefaultTrafficStatsTag;
    }

    private static int findDefaultTrafficStatsTag(String url) {
        if (!TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            if (host != null) {
                // No URL or no host gives tag 0.
                return host.hashCode();
            }
        }
        return 0;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** The timeout of the current attempt, in ms. */
    public final int getTimeoutMs() {
        // Changes after each retry, so read it per attempt.
        return mRetryPolicy.getCurrentTimeout();
    }

    public void addMarker(String tag) {
        VolleyLog.d("%s %s", tag, this);
    }

    /** Called when the request is done (delivered, cancelled or dropped): the queue forgets it. */
    public void finish(String tag) {
        mFinished = true;
        // A request never added to a queue has none to leave.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        addMarker(tag);
    }

    public boolean isFinished() {
        return mFinished;
    }

    void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    /** The URL to fetch: the redirect target once a redirect has been followed. */
    public String getUrl() {
        return mRedirectUrl != null ? mRedirectUrl : mUrl;
    }

    public String getOriginUrl() {
        return mUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    /** How many more redirects may be followed. */
    public int getRedirectsTimes() {
        return mRedirectsTimes;
    }

    public void setRedirectsTimes(int redirectsTimes) {
        mRedirectsTimes = redirectsTimes;
    }

    /** The original URL for GET; other methods are keyed apart by their method. */
    public String getCacheKey() {
        // Built from the original URL, so a redirect keeps the key: GET uses the URL alone, POST
        // is "1-" plus the URL.
        return mMethod == Method.GET ? mUrl : mMethod + "-" + mUrl;
    }

    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The params sent in the body of POST, PUT and PATCH; null for none. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** @deprecated use {@link #getBody()} */
    @Deprecated
    public byte[] getPostBody() throws AuthFailureError {
        return getBody();
    }

    /** @deprecated use {@link #getBodyContentType()} */
    @Deprecated
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /** The params, form-url-encoded; null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty map sends no body, not zero bytes.
        if (params != null && params.size() > 0) {
            return encodeParameters(params, DEFAULT_PARAMS_ENCODING);
        }
        return null;
    }

    /** A body entity (file or multipart) that replaces {@link #getBody()}; null for none. */
    public HttpEntity getBodyEntity() throws AuthFailureError {
        return null;
    }

    private static byte[] encodeParameters(Map<String, String> params, String encoding) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // '&' goes only between pairs, never before the first.
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // A null value is sent as "key=".
                encoded.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
            }
            return encoded.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is always supported on Java, so this is not expected to run.
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

    public final void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /** Parses the raw response on the worker thread. */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Lets a request replace a network error with a more specific one; returns it as it is by default. */
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /** Hands the parsed response to the listener. */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // Without a listener the error is dropped.
        if (mListener != null) {
            mListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + getUrl();
    }
}
