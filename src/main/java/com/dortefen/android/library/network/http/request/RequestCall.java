package com.dortefen.android.library.network.http.request;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.android.library.network.http.CacheStrategy;
import com.dortefen.android.library.network.http.OkHttpUtils;
import com.dortefen.android.library.network.http.callback.BaseCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One built request, ready to run: execute() gives the raw reply; asyncExecute and syncExecute run
 * it through a callback. A reply other than 2xx, a network failure and a parse failure all end in
 * onError (code: the HTTP status, or -1 when no reply came). Asynchronous callbacks, including the
 * upload progress in percent, arrive on the main thread.
 */
public class RequestCall {

    /**
     * Every callback except those in syncExecute goes through this main-thread handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final Exception error;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private CacheStrategy cacheStrategy;

    public RequestCall(Request request) {
        this.request = request;
        // Exactly one of request and error is set.
        this.error = null;
    }

    /** A call that cannot be made; it fails with this error when run. */
    public RequestCall(Exception error) {
        this.request = null;
        this.error = error;
    }

    /** Milliseconds; for this call only. */
    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    /** Runs the request on this thread; the caller closes the reply. */
    public Response execute() throws IOException {
        // A call that could not be built fails like a network failure, keeping its cause.
        if (error != null) throw new IOException(error.getMessage(), error);
        return newCall(request).execute();
    }

    /** Runs the request on OkHttp's threads; a null callBack only sends it. */
    @SuppressWarnings("unchecked")
    public void asyncExecute(BaseCallBack callBack) {
        // Raw so any result type can pass through parseNetworkResponse and onResponse.
        final BaseCallBack<Object> cb = callBack;
        if (error != null) {
            // No onBefore here, only onError(-1) then onAfter.
            if (cb != null) fail(cb, -1, error);
            return;
        }
        if (cb != null) {
            // Posted before enqueue, so on the main thread it runs ahead of any later onError or
            // onResponse post.
            MAIN.post(() -> cb.onBefore(request));
        }
        newCall(withProgress(cb)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb != null) fail(cb, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // With no callback, the reply is only closed by the finally block.
                    if (cb == null) return;
                    if (!response.isSuccessful()) {
                        fail(cb, response.code(), new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    // Parsing runs on OkHttp's thread, and only the result is posted to the main
                    // thread.
                    final Object result = cb.parseNetworkResponse(response);
                    MAIN.post(() -> {
                        cb.onResponse(result);
                        cb.onAfter();
                    });
                } catch (Exception e) {
                    // A parse failure reports the status code, which is a 2xx code at this point.
                    fail(cb, response.code(), e);
                } finally {
                    // The body is closed once parsing returns, so a result must not read from it
                    // later.
                    response.close();
                }
            }
        });
    }

    /**
     * Runs the request and every callback on this thread and returns the parsed result (null on
     * failure). The reply stays open until onResponse has returned.
     */
    public <T> T syncExecute(BaseCallBack<T> callBack) {
        // Runs and closes the reply; any failure, including a preset error, is dropped.
        if (callBack == null) {
            try {
                execute().close();
            } catch (IOException e) {
                // nobody to tell
            }
            return null;
        }
        if (error != null) {
            callBack.onError(-1, error);
            callBack.onAfter();
            return null;
        }
        callBack.onBefore(request);
        // Stays -1 when no reply arrived.
        int code = -1;
        try {
            Response response = newCall(withProgress(callBack)).execute();
            try {
                code = response.code();
                // Thrown into the catch below so onError gets the real status.
                if (!response.isSuccessful()) throw new IOException("HTTP " + code + " " + response.message());
                T result = callBack.parseNetworkResponse(response);
                callBack.onResponse(result);
                return result;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            callBack.onError(code, e);
            return null;
        } finally {
            // onAfter runs once on success and on failure alike.
            callBack.onAfter();
        }
    }

    /**
     * The parameter shadows the field, so the cache header never changes the field.
     */
    private Call newCall(Request request) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Per-call timeouts build a client derived from the shared one. Zero or less keeps the
        // shared client's setting.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        if (cacheStrategy != null) {
            // Cache-Control is set for this call only.
            request = request.newBuilder().cacheControl(cacheStrategy.cacheControl()).build();
        }
        return client.newCall(request);
    }

    /**
     * onError and onAfter are posted together, so nothing runs between them.
     */
    private static void fail(final BaseCallBack<?> cb, final int code, final Exception e) {
        MAIN.post(() -> {
            cb.onError(code, e);
            cb.onAfter();
        });
    }

    /** The request with its body reporting, to cb, each whole percent written. */
    private Request withProgress(final BaseCallBack<?> cb) {
        final RequestBody body = request.body();
        // A call with no callback, or a request with no body, is sent unwrapped.
        if (cb == null || body == null) return request;
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Can be -1 when the length is unknown, and then progress stays at 0.
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int percent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // For example, 3000 of 12000 bytes written gives 25.
                        final int now = total > 0 ? (int) (written * 100 / total) : 0;
                        if (now != percent) {
                            percent = now;
                            MAIN.post(() -> cb.inProgress(now));
                        }
                    }
                });
                body.writeTo(counted);
                // Without this flush, the bytes still held in the buffer would never reach the
                // sink, and the last percent would not be reported.
                counted.flush();
            }
        };
        return request.newBuilder().method(request.method(), counting).build();
    }
}
