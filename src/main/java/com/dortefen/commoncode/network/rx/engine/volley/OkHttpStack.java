/*
 * Adapts the library's Request type to OkHttp. performRequest turns a Request plus extra headers
 * into an okhttp3.Request, runs it synchronously through the OkHttpHandler singleton inside a
 * PerformanceMonitorEntity, and turns the okhttp Response back into an Apache HttpResponse with a
 * status line, headers and a streamed entity. An exception stored on the entity is rethrown
 * instead.
 */
package com.dortefen.commoncode.network.rx.engine.volley;

import android.text.TextUtils;

import com.dortefen.commoncode.network.AuthFailureError;
import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.rx.engine.okhttp.BaseOkHttpEntity;
import com.dortefen.commoncode.network.rx.engine.okhttp.OkHttpHandler;
import com.dortefen.commoncode.network.rx.engine.okhttp.PerformanceMonitorEntity;
import com.dortefen.commoncode.network.toolbox.HttpStack;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Internal;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 基于okHttp实现的HttpStack,将Volley请求转换为okHttp请求执行,并把结果转换回HttpResponse.
 */
public class OkHttpStack implements HttpStack {

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws Exception, AuthFailureError {
        // The entity carries the request in and the response or exception out; doRequest blocks
        // until it has filled them.
        PerformanceMonitorEntity params = new PerformanceMonitorEntity();
        params.setRequest(genRequest(request, additionalHeaders));
        OkHttpHandler.getInstance().doRequest(params);//同步调用

        if (params.getException() != null) {
            throw params.getException();
        }else{
            return getVolleyResponse(params);
        }
    }

    /**
     * Returns null when no response was stored. Otherwise it copies protocol, code and reason into
     * a status line, wraps the body as the entity and copies each header in order, so a repeated
     * header name stays as separate headers.
     */
    public HttpResponse getVolleyResponse(BaseOkHttpEntity params) throws IOException {
        Response okHttpResponse = params.getResponse();
        if (okHttpResponse == null) {
            return null;
        } else {
            ProtocolVersion protocolVersion = this.parseProtocol(okHttpResponse.protocol());
            BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, okHttpResponse.code(), okHttpResponse.message());
            BasicHttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(this.entityFromOkHttpResponse(okHttpResponse));
            Headers responseHeaders = okHttpResponse.headers();

            if(responseHeaders != null) {
                int i = 0;
                for(int len = responseHeaders.size(); i < len; ++i) {
                    String name = responseHeaders.name(i);
                    String value = responseHeaders.value(i);
                    // Headers with a null name are skipped; values are copied as they are.
                    if(name != null) {
                        response.addHeader(new BasicHeader(name, value));
                    }
                }
            }
            return response;
        }
    }


    /**
     * The body is not read here; the entity holds its byte stream for the caller to consume. A
     * missing body gives an empty entity with no content set.
     */
    private HttpEntity entityFromOkHttpResponse(Response r) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = r.body();
        if (body == null) {
            return entity;
        }
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(r.header("Content-Encoding"));
        if (body.contentType() != null) {
            // Only the top-level type is kept: for "application/json; charset=utf-8" the entity's
            // content type is "application".
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    /**
     * SPDY_3 is reported as SPDY 3.1 and HTTP_2 as HTTP 2.0; any other protocol value throws.
     */
    private ProtocolVersion parseProtocol(Protocol p) {
        switch(p) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    /**
     * Request headers are added first and additional headers after, both by adding rather than
     * setting, so a key found in both maps is sent twice.
     */
    public okhttp3.Request genRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        okhttp3.Request.Builder okRequestBuilder = new okhttp3.Request.Builder();
        if (request == null) {
            return okRequestBuilder.build();
        } else {
            okRequestBuilder.url(request.getUrl());
            Headers.Builder headerBuilder = new Headers.Builder();
            Map<String, String> headers = request.getHeaders();
            Iterator<String> iterator;
            String key;
            String value;

            if (headers != null) {
                iterator = headers.keySet().iterator();
                while(iterator.hasNext()) {
                    key = iterator.next();
                    // Empty keys are dropped, while a null or empty value becomes the empty
                    // string, so the header is still sent.
                    if(TextUtils.isEmpty(key)) {
                        continue;
                    }
                    value = headers.get(key);
                    if(TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    // addLenient skips okhttp's checks on header name and value characters, so
                    // values that the strict add would reject still pass.
                    Internal.instance.addLenient(headerBuilder, key, value);
                }
            }

            if (additionalHeaders != null) {
                Iterator iterator1 = additionalHeaders.keySet().iterator();
                while(iterator1.hasNext()) {
                    key = (String)iterator1.next();
                    if(TextUtils.isEmpty(key)) {
                        continue;
                    }
                    value = additionalHeaders.get(key);
                    if(TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    Internal.instance.addLenient(headerBuilder, key, value);
                }
            }

            okRequestBuilder.headers(headerBuilder.build());
            setConnectionParametersForRequest(okRequestBuilder, request);
            return okRequestBuilder.build();
        }
    }


    /**
     * Picks the HTTP method and body from the Request's method code. DEPRECATED_GET_OR_POST
     * becomes a POST only when getPostBody returns bytes; otherwise the builder's default GET is
     * kept.
     */
    private void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(
                            MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE are set by name with no body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Body choice in order: a body entity, such as a file or multipart upload, streamed through
     * OkHttpRequestBody; else the raw body bytes with getBodyContentType; else an empty
     * form-urlencoded body, so POST, PUT and PATCH always have the body okhttp requires for them.
     */
    private RequestBody createRequestBody(Request r) throws IOException, AuthFailureError {
        final HttpEntity entity = r.getBodyEntity();
        if (entity != null) {
            return new OkHttpRequestBody(r.getBodyContentType(), entity);
        }
        final byte[] body = r.getBody();
        if (body == null) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        }
        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }

}
