/*
 * Turns an asynchronous request into a blocking call. Each constructor builds one request
 * (XML-parsed, JSON-parsed or raw bytes) with this object as its listener. doRequest adds that
 * request to the queue and then blocks in get until onResponse or onErrorResponse stores an
 * outcome and wakes the waiting thread. The result, the error and the received flag are all read
 * and written under this object's monitor, which is the same monitor wait and notifyAll use.
 */
package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Listener;
import com.dortefen.commoncode.network.RequestQueue;
import com.dortefen.commoncode.network.VolleyError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.cookie.Cookie;

/**
 * volley请求同步方式类，继承Future, 方便使用
 */
public class RequestFuture<T> implements Future<T>, Listener<T> {

    /**
     * Default wait of 10,000 ms (10 s), used by the doRequest overloads that take no timeout.
     */
    private static final long DEFAULT_TIME_OUT = 10 * 1000;

    private BaseRequset mRequest;
    /**
     * Separate from mResult so that a null response still counts as received.
     */
    private boolean mResultReceived = false;
    private T mResult;
    /**
     * Set by onErrorResponse; doGet checks it before the result, so an error wins even if a result
     * was also stored.
     */
    private VolleyError mException;

    /**
     * 初始化Request，内部实现了Listener接口，内部实现doGet方法等待执行结果返回
     */
    public RequestFuture(int method, String url, Map<String, String> headers, IAbsXmlParser parser) {
        mRequest = new XmlRequest<T>(method, url, headers, parser, this);
    }

    public RequestFuture(int method, String url, Map<String, String> headers, IAbsJsonParser parser) {
        mRequest = new JsonRequest<T>(method, url, headers, parser, this);
    }

    public RequestFuture(String url, Map<String, String> headers, IAbsXmlParser parser) {
        mRequest = new XmlRequest<T>(url, headers, parser, this);
    }

    public RequestFuture(String url, Map<String, String> headers, IAbsJsonParser parser) {
        mRequest = new JsonRequest<T>(url, headers, parser, this);
    }

    public RequestFuture(String url, Map<String, String> headers) {
        mRequest = new BytesRequest<T>(url, headers, this);
    }

    public T doRequest(RequestQueue queue, long timoutMs, boolean forceRefresh)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The forceRefresh flag is negated for setShouldCache, so true disables caching for
        // this request.
        mRequest.setShouldCache(!forceRefresh);
        // The request is queued before blocking so its callbacks can arrive; with timoutMs of 0
        // doGet does not wait at all and throws TimeoutException unless an outcome is already
        // stored.
        queue.add(mRequest);
        return get(timoutMs, TimeUnit.MILLISECONDS);
    }

    public T doRequest(RequestQueue queue, boolean forceRefresh) throws ExecutionException,
            InterruptedException, TimeoutException {
        return doRequest(queue, DEFAULT_TIME_OUT, forceRefresh);
    }

    public T doRequest(RequestQueue queue) throws ExecutionException,
            InterruptedException, TimeoutException {
        return doRequest(queue, DEFAULT_TIME_OUT, false);
    }

    public T doRequest(RequestQueue queue, long timoutMs) throws ExecutionException,
            InterruptedException, TimeoutException {
        return doRequest(queue, timoutMs, false);
    }

    @Override
    public synchronized boolean cancel(boolean b) {
        if (mRequest == null) {
            return false;
        }
        if (!isDone()) {
            mRequest.cancel();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            // A null timeout makes doGet wait with no limit.
            return doGet(null);
        } catch (TimeoutException t) {
            // Future.get() cannot declare TimeoutException, so it is rethrown unchecked.
            throw new AssertionError(t);
        }
    }

    @Override
    public T get(long t, TimeUnit tu) throws InterruptedException, ExecutionException,
            TimeoutException {
        // Converts to milliseconds with truncation, e.g. 2 SECONDS gives 2000, but 500
        // MICROSECONDS gives 0, which means no waiting.
        return doGet(TimeUnit.MILLISECONDS.convert(t, tu));
    }

    private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException,
            TimeoutException {
        // A stored outcome is returned before any waiting, so repeated gets on a finished future
        // return immediately.
        if (mException != null) {
            throw new ExecutionException(mException);
        }

        if (mResultReceived) {
            return mResult;
        }

        // null waits indefinitely via wait(0); zero or negative skips waiting.
        if (timeoutMs == null) {
            wait(0);
        } else if (timeoutMs > 0) {
            // wait is called once, not in a loop, so any return from it leads straight to the
            // checks below.
            wait(timeoutMs);
        }

        if (mException != null) {
            throw new ExecutionException(mException);
        }

        // No error and no result after waiting is reported as running out of time.
        if (!mResultReceived) {
            throw new TimeoutException();
        }

        return mResult;
    }

    @Override
    public boolean isCancelled() {
        if (mRequest == null) {
            return false;
        }
        return mRequest.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        // Also true once the request is cancelled, so cancel after a cancellation returns false.
        return mResultReceived || mException != null || isCancelled();
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public synchronized void onResponse(T response) {
        // Flag and result are set under the monitor before notifyAll, so a woken doGet sees both
        // together.
        mResultReceived = true;
        mResult = response;
        notifyAll();
    }

    @Override
    public synchronized void onErrorResponse(VolleyError error) {
        mException = error;
        notifyAll();
    }

    @Override
    public void onUsedCache() {

    }

    public List<Cookie> getCookie() {
        return mRequest.getCooKie();
    }

    public void addHeader(String key, String value) {
        mRequest.addHeader(key, value);
    }

    public void addHeaders(Map<String, String> headers) {
        mRequest.addHeaders(headers);
    }
}
