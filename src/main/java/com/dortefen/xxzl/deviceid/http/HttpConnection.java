/*
 * Runs one HTTP request off the caller's thread and reports it once through HttpCallback. start()
 * spawns a thread that calls perform(). perform() opens the connection, writes a POST body, and on
 * a 2xx status streams the body into the ResponseHandler in 4096-byte chunks. The thread then
 * takes the handler's own error and data and hands them to the callback, putting code 0 in place
 * of a null error. Set the callback before start(), because the worker thread reads it when the
 * request ends.
 */
package com.dortefen.xxzl.deviceid.http;

import com.dortefen.xxzl.deviceid.info.HttpError;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Performs one request with HttpURLConnection on its own thread. A 2xx body goes to the
 * ResponseHandler; any other status gives an error with that status as code, a failure code -1.
 */
public class HttpConnection {

    private final HttpRequest request;
    private final ResponseHandler handler;
    /**
     * Not final and may stay null; with no callback the result is dropped silently.
     */
    private HttpCallback callback;

    public HttpConnection(HttpRequest request, ResponseHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    public HttpConnection setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        new Thread("deviceid-http") {
            @Override
            public void run() {
                HttpError error;
                Object data = null;
                try {
                    // A null result means the body reached the handler; the handler can still
                    // report its own error, such as a parse failure, through getError().
                    error = perform();
                    if (error == null) {
                        error = handler.getError();
                        data = handler.getData();
                    }
                } catch (Exception e) {
                    // An exception from the connection or from the handler lands here, so data
                    // stays null and the code is -1.
                    LogUtil.e(e);
                    error = HttpError.create(-1, e.toString());
                }
                if (callback != null) {
                    // For example, a 404 arrives as code 404 with the status message, and a 200
                    // whose handler reports no error arrives as code 0.
                    callback.onComplete(HttpConnection.this, error != null ? error : HttpError.create(0, null), data);
                }
            }
        }.start();
    }

    /**
     * Returns null when the body was handed to the handler, otherwise the HTTP error.
     */
    private HttpError perform() throws Exception {
        LogUtil.d("http", request.getMethod() + " " + request.getUrl());
        URL url = new URL(request.getUrl());
        // The system property "ercar.server" (e.g. http://127.0.0.1:8080) replaces scheme, host and port, keeping
        // path and query, as LocalServerInterceptor does for the OkHttp clients; unset, the URL stands.
        String server = System.getProperty("ercar.server");
        if (server != null && !server.isEmpty()) {
            URL target = new URL(server);
            // When the property gives no port, getPort() is -1, which makes the URL use the
            // scheme's default port; getFile() carries both path and query, e.g. /a?b=1.
            url = new URL(target.getProtocol(), target.getHost(), target.getPort(), url.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getMethod());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only POST sends a body; for any other method getBody() is never used.
            byte[] body = "POST".equals(request.getMethod()) ? request.getBody() : null;
            if (body != null) {
                conn.setDoOutput(true);
                // A fixed length sends Content-Length and streams the bytes without buffering them
                // first.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            // Integer division groups the status by hundreds: 204 / 100 = 2 counts as success,
            // while 301 / 100 = 3 and 500 / 100 = 5 are errors.
            if (status / 100 != 2) {
                return HttpError.create(status, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                handler.onStart();
                byte[] buffer = new byte[4096];
                int size;
                // Only the first size bytes of the buffer are valid, and the buffer is reused on
                // the next read, so the handler must copy what it keeps.
                while ((size = in.read(buffer)) != -1) {
                    handler.onData(buffer, size);
                }
                handler.onEnd();
            } finally {
                in.close();
            }
            // Reached only after the whole body was read and the stream closed.
            handler.onSuccess();
            return null;
        } finally {
            // Runs on every path, including the early error return and exceptions.
            conn.disconnect();
        }
    }
}
