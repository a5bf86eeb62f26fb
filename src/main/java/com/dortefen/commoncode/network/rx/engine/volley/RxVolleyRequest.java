/*
 * Adapts an RxRequest to the library's Request type so the dispatcher can run it. The constructor
 * fixes the URL (GET params are appended to it), retry policy, redirects, Range header and any
 * upload entity; the getters then read from the RxRequest or from that entity.
 * parseNetworkResponse wraps the response in a counting stream and lets the RxRequest's parser, or
 * a string parser by default, produce the result, turning any failure into an error Response.
 */
package com.dortefen.commoncode.network.rx.engine.volley;

import com.dortefen.commoncode.network.AuthFailureError;
import com.dortefen.commoncode.network.DefaultRetryPolicy;
import com.dortefen.commoncode.network.NetworkResponse;
import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.Response;
import com.dortefen.commoncode.network.VolleyError;
import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.rx.RxFormItem;
import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxResponse;
import com.dortefen.commoncode.network.rx.parser.RxParser;
import com.dortefen.commoncode.network.rx.parser.RxStringParser;
import com.dortefen.commoncode.network.rx.utils.RxCountEntity;
import com.dortefen.commoncode.network.rx.utils.RxCountInputStream;
import com.dortefen.commoncode.network.toolbox.VolleyUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 把RxRequest转换为VolleyRequest
 *
 * @param <T>
 */

public class RxVolleyRequest<T> extends Request<T> {
    private RxRequest<T> mRxRequest;
    /**
     * Byte offset of a resumed download, taken from the existing file length and given to the
     * counting stream as its start.
     */
    private long mPreDownloadSize = 0;//已经下载的字节数
    /**
     * Upload body that reports progress. It stays null unless the request has a raw file or
     * multipart data and uses POST, PUT or PATCH.
     */
    private RxCountEntity mCountEntity;

    public RxVolleyRequest(RxRequest<T> rxRequest) {
        super(rxRequest.getMethod(), rxRequest.getMethod() == Request.Method.GET ?
                VolleyUtils.newUrl(rxRequest.getUrl(), rxRequest.getParams()) : rxRequest.getUrl(), null);
        this.mRxRequest = rxRequest;
        setRetryPolicy(new DefaultRetryPolicy((int) mRxRequest.getTimeout(), 1, 1.0f));

        this.setRedirectsTimes(mRxRequest.getRedirectTimes());
        // Also called from RxVolleyCall.exec, so a reused request picks up bytes written after it
        // was built.
        updateRangeHeaderIfNeed();
        createMultipartIfNeed();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers and params come from the RxRequest when it has them; otherwise the base class
        // values apply.
        if (mRxRequest.getHeaders() != null) {
            return VolleyUtils.stripNulls(mRxRequest.getHeaders());
        }
        return super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        if (mRxRequest.getParams() != null) {
            return VolleyUtils.stripNulls(mRxRequest.getParams());
        }
        return super.getParams();

    }

    @Override
    public String getBodyContentType() {
        // With an upload entity, the entity's own content type is used, such as the multipart type
        // with its boundary, so the header matches the body.
        if (mCountEntity != null) {
            return mCountEntity.getContentType().getValue();
        }
        return super.getBodyContentType();
    }

    @Override
    public HttpEntity getBodyEntity() throws AuthFailureError {
        return mCountEntity;
    }

    /**
     * Empty, because the dispatcher returns the result to the caller instead of delivering it
     * through a callback.
     */
    @Override
    protected void deliverResponse(T response) {
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        RxResponse<T> rxResponse = new RxResponse<>(networkResponse.statusCode, networkResponse.headers,
                networkResponse.data, networkResponse.data == null ? 0 : networkResponse.data.length);
        try {
            if (rxResponse.in != null) {
                RxParser parser = mRxRequest.getParser() != null ? mRxRequest.getParser() : new RxStringParser();

                //206以外的响应不是断点续传
                if (rxResponse.statusCode != 206) {
                    // A 200 reply means the server sent the whole file and ignored the Range
                    // header, so progress must count from zero.
                    mPreDownloadSize = 0;
                }
                // With 1000 bytes already on disk and a 206 reply, the stream is given 1000 as its
                // starting count; with a 200 reply it is given 0.
                rxResponse.in = new RxCountInputStream(rxResponse.in, mPreDownloadSize, rxResponse.contentLength, mRxRequest.getCountListener());
                parser.parse(mRxRequest, rxResponse);
                return Response.success(rxResponse.result, null);
            }
            return Response.success(null, null);

        } catch (VolleyError volleyError) {
            VolleyLog.ee("RxVolleyRequest parse", volleyError);
            return Response.error(volleyError);
        } catch (Throwable throwable) {
            VolleyLog.ee("RxVolleyRequest parse", throwable);
            return Response.error(new VolleyError(throwable));
        } finally {
            // The stream is closed on every path, after both success and failure.
            try {
                if (rxResponse.in != null) {
                    rxResponse.in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on resumable requests: it asks for gzip,deflate and, when the download file
     * already has bytes, asks for the rest, e.g. a 2048-byte file gives "bytes=2048-".
     */
    public void updateRangeHeaderIfNeed() {
        if (mRxRequest.isContinuinglyTransferring()) {//表明支持断点续传
            mRxRequest.addHeader("Accept-Encoding", "gzip,deflate");
            File file = mRxRequest.getDownloadFile();
            long fileLength = 0;
            if (file != null && file.exists() && file.isFile()) {
                fileLength = file.length();
            }
            // An empty or missing file sends no Range header and starts again from offset zero.
            if (fileLength > 0) {
                mPreDownloadSize = fileLength;//已经下载的字节数
                mRxRequest.addHeader("Range", "bytes=" + mPreDownloadSize + "-");
            } else {
                mPreDownloadSize = 0;
                Map<String, String> headers = mRxRequest.getHeaders();
                if (headers != null) {
                    // Headers live on the shared RxRequest, so a Range left over from an earlier
                    // run must be removed once the file is empty or gone.
                    headers.remove("Range");
                }
            }
        }

    }

    /**
     * Runs once per request. A raw file takes priority over multipart form data, and either is
     * used only for POST, PUT and PATCH.
     */
    private void createMultipartIfNeed() {
        if (mCountEntity != null) {
            return;
        }
        int method = mRxRequest.getMethod();
        if (mRxRequest.getRawFile() != null && (method == Request.Method.POST
                || method == Request.Method.PUT || method == Request.Method.PATCH)) {
            // A raw file is sent whole as application/octet-stream.
            mCountEntity = new RxCountEntity(new FileEntity(mRxRequest.getRawFile(), "application/octet-stream"), mRxRequest.getCountListener());

        } else if (mRxRequest.isMultipart() && (method == Request.Method.POST
                || method == Request.Method.PUT || method == Request.Method.PATCH)) {
            MultipartEntity multipartEntity = new MultipartEntity();
            Map<String, String> params = mRxRequest.getParams();
            if (params != null && !params.isEmpty()) {
                try {
                    Charset charset = Charset.forName("utf-8");
                    // Each param with a non-null value becomes a UTF-8 text/plain part; params
                    // with null values are skipped.
                    for (Map.Entry<String, String> entry : params.entrySet()) {

                        if (entry.getValue() != null) {
                            multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), "text/plain", charset));
                        }
                    }
                } catch (UnsupportedEncodingException ignore) {
                }

            }
            List<RxFormItem> fileParts = mRxRequest.getFileParts();
            if (fileParts != null && !fileParts.isEmpty()) {
                for (RxFormItem item : fileParts) {
                    ContentBody contentBody = null;
                    // Items are sent from memory when they have byte data and from their file
                    // otherwise, each with its own file name and content type.
                    if (item.getData() == null) {//file
                        contentBody = new FileBody(item.getFile(), item.getFileName(), item.getContentType(), null);
                    } else {
                        contentBody = new ByteArrayBody(item.getData(), item.getContentType(), item.getFileName());
                    }
                    multipartEntity.addPart(item.getFormName(), contentBody);
                }
            }
            // The entity wraps the multipart body so upload progress reaches the request's count
            // listener.
            mCountEntity = new RxCountEntity(multipartEntity, mRxRequest.getCountListener());
        }
    }
}
