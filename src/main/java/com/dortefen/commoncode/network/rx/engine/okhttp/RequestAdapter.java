/*
 * Translates between RxRequest and OkHttp. getOkhttpRequest composes the URL, merges the request's
 * headers with the common headers, and picks the method and body. updateRequest rebuilds only the
 * headers, so a resumed download asks for the bytes after those already on disk. parseResponse
 * wraps the response body in a counting stream and hands it to the request's parser. Building a
 * request writes back into the RxRequest: the composed URL, the resume headers, and empty strings
 * for null multipart values.
 */
package com.dortefen.commoncode.network.rx.engine.okhttp;

import android.text.TextUtils;

import com.dortefen.commoncode.network.monitor.ResponseSizeChecker;
import com.dortefen.commoncode.network.rx.RxFormItem;
import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxResponse;
import com.dortefen.commoncode.network.rx.parser.RxParser;
import com.dortefen.commoncode.network.rx.parser.RxStringParser;
import com.dortefen.commoncode.network.rx.utils.RxCountInputStream;
import com.dortefen.commoncode.network.rx.utils.RxIoUtils;
import com.dortefen.commoncode.network.rx.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Internal;

public class RequestAdapter<T> {

    /**
     * Returns the parser's result, or null when the body stream is null or parsing ran out of
     * memory; RxStringParser is used when the request has no parser, and a non-null stream is
     * closed on every path.
     */
    public static <T> T parseResponse(RxRequest<T> request, BaseOkHttpEntity entity) throws Throwable {
        Response response = entity.getResponse();
        if (response == null) {
            throw new Throwable("response is null");
        }
        RxResponse<T> rxResponse = new RxResponse<>(response.code(), RxIoUtils.headersToMap(response.headers()),
                response.body().byteStream(), response.body().contentLength());
        try {
            if (rxResponse.in != null) {
                RxParser parser = request.getParser() == null ? new RxStringParser() : request.getParser();
                long initProgress = 0;
                // A 206 reply continues a ranged download, so the first number in the request's
                // Range header becomes the initial progress: "bytes=5000-" gives 5000, which is
                // passed to the counting stream.
                if (rxResponse.statusCode == 206 && request.getHeaders() != null) {
                    String range = request.getHeaders().get("Range");
                    if (!TextUtils.isEmpty(range)) {
                        Pattern pattern = Pattern.compile("\\d+");
                        Matcher m = pattern.matcher(range);
                        if (m.find()) {
                            initProgress = Long.parseLong(m.group(0));
                        }
                    }
                }
                rxResponse.in = new RxCountInputStream(rxResponse.in, initProgress, rxResponse.contentLength,
                        request.getCountListener());

                try {
                    parser.parse(request, rxResponse);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    ResponseSizeChecker checker = new ResponseSizeChecker(
                            request.getUrl(), request.getParams());
                    checker.report(e);
                    return null;
                }
                return rxResponse.result;
            }

        }
        catch (Throwable e){
            throw e;
        }

        finally {
            try {
                if (rxResponse.in != null) {
                    rxResponse.in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Request getOkhttpRequest(RxRequest<?> rxRequest, Map<String, String> commonHeaders) {
        Request.Builder builder = new Request.Builder();
        if(rxRequest == null){
            return builder.build();
        }
        // The URL is composed once per RxRequest: for method 0 the params are appended through
        // StringUtil.newUrl, while other methods keep the plain URL and carry the params in the
        // body. A later call, such as a retry, reuses the stored URL.
        if(TextUtils.isEmpty(rxRequest.getEncodeUrl())) {
            String finalUrl = rxRequest.getMethod() == 0 ? StringUtil.newUrl(rxRequest.getUrl(), rxRequest.getParams()) : rxRequest.getUrl();
            rxRequest.setEncodeUrl(finalUrl);
        }
        builder.url(rxRequest.getEncodeUrl()).headers(getHeaders(rxRequest, commonHeaders));
        setConnectionParametersForRequest(builder, rxRequest);
        return builder.build();
    }

    private static Headers getHeaders(RxRequest<?> rxRequest, Map<String, String> commonHeaders) {
        // For resumable downloads any old Range header is dropped, and if the target file already
        // holds N bytes then "bytes=N-" is requested; with 5000 bytes on disk this is
        // "bytes=5000-". A missing or empty file sends no Range, so the whole body is fetched.
        if(rxRequest.isContinuinglyTransferring()){
            rxRequest.addHeader("Accept-Encoding", "gzip,deflate");
            // The headers map cannot be null here, because addHeader has just created it if
            // needed.
            rxRequest.getHeaders().remove("Range");
            File downloadFile = rxRequest.getDownloadFile();
            if (downloadFile != null && downloadFile.exists() && downloadFile.isFile()) {
                long alreadyReadLength = downloadFile.length();
                if (alreadyReadLength > 0){
                    rxRequest.addHeader("Range", "bytes=" + alreadyReadLength + "-");
                }
            }
        }

        Headers.Builder builder = new Headers.Builder();
        // 添加headers
        Map<String, String> headers = rxRequest.getHeaders();
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = headers.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // addLenient appends the header without the name and value checks of
                // Headers.Builder.add.
                Internal.instance.addLenient(builder, key, value);
            }
        }

        // Common headers are appended after the request's own, so a key present in both maps is
        // sent with both values.
        if (commonHeaders != null) {
            Set<String> keys = commonHeaders.keySet();
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = commonHeaders.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                Internal.instance.addLenient(builder, key, value);
            }
        }
        return builder.build();
    }

    /**
     * Takes an already built request: only resumable downloads get fresh headers, which re-read
     * the file length at this moment; every other request is returned unchanged.
     */
    public static Request updateRequest(RxRequest<?> rxRequest, Request request, Map<String, String> commonHeaders) {
        if (!rxRequest.isContinuinglyTransferring()) {
            return request;
        } else {
            return request.newBuilder().headers(getHeaders(rxRequest, commonHeaders)).build();
        }
    }

    private static void setConnectionParametersForRequest(Request.Builder builder,
                                                          RxRequest<?> rxRequest) {
        // Method codes: -1 and 1 are POST, 0 is GET, 2 is PUT, 3 is DELETE, 4 is HEAD, 5 is
        // OPTIONS, 6 is TRACE and 7 is PATCH; any other code throws IllegalStateException.
        switch (rxRequest.getMethod()) {
            case -1:
                builder.post(createRequestBody(rxRequest));
                break;
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            case 1:
                builder.post(createRequestBody(rxRequest));
                break;
            case 2:
                builder.put(createRequestBody(rxRequest));
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(createRequestBody(rxRequest));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createRequestBody(RxRequest<?> rxRequest) {
        int method = rxRequest.getMethod();
        // 只有POST（含-1）、PUT、PATCH携带请求体
        if (method != -1 && method != 1 && method != 2 && method != 7) {
            return null;
        }

        RequestBody requestBody = null;

        // Body precedence: a raw file is sent on its own and the params and parts are ignored;
        // otherwise multipart mode sends the params and parts as form-data; otherwise the params
        // go into a URL-encoded form, which is empty when there are no params.
        if (rxRequest.getRawFile() != null) {
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), rxRequest.getRawFile());
        } else if (rxRequest.isMultipart()) {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            Map<String, String> params = rxRequest.getParams();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values are replaced by "" in the RxRequest's own params map, so the
                    // change remains after this call.
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            List<RxFormItem> fileParts = rxRequest.getFileParts();
            if (fileParts != null && !fileParts.isEmpty()) {
                for (RxFormItem part : fileParts) {
                    // A part with byte data is sent from memory; any other part is sent from its
                    // file.
                    if (part.getData() != null) {
                        multipartBodyBuilder.addFormDataPart(part.getFormName(), part.getFileName(),
                                RequestBody.create(MediaType.parse(part.getContentType()), part.getData()));
                    } else {
                        multipartBodyBuilder.addFormDataPart(part.getFormName(), part.getFileName(),
                                RequestBody.create(MediaType.parse(part.getContentType()), part.getFile()));
                    }
                }
            }

            requestBody = multipartBodyBuilder.build();
        } else {
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();

            Map<String, String> params = rxRequest.getParams();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formEncodingBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }

            requestBody = formEncodingBuilder.build();
        }

        if (requestBody == null) {
            requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        }

        // Wrapping in CountRequestBody reports upload progress to the same listener that
        // parseResponse gives the counting stream for download progress.
        if (rxRequest.getCountListener() != null) {
            return new CountRequestBody(requestBody, rxRequest.getCountListener());
        }

        return requestBody;
    }

}
