/*
 * Abstract request that turns a raw HTTP response into a typed result and can also carry a file or
 * multipart upload body. parseNetworkResponse un-gzips the body through VolleyUtils while a
 * ResponseSizeChecker watches its size. It decodes the body with the response charset and hands
 * the string to the subclass's parse, then records cookies from the Set-Cookie header. GET
 * requests have their params folded into the URL. The upload helpers build a single HttpEntity,
 * either one raw file or a multipart entity that collects file and text parts, and the two modes
 * exclude each other.
 */
package com.dortefen.commoncode.network.toolbox;

import android.text.TextUtils;

import com.dortefen.commoncode.network.AuthFailureError;
import com.dortefen.commoncode.network.Listener;
import com.dortefen.commoncode.network.NetworkResponse;
import com.dortefen.commoncode.network.Request;
import com.dortefen.commoncode.network.Response;
import com.dortefen.commoncode.network.VolleyError;
import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.monitor.ResponseSizeChecker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class BaseRequset<T> extends Request<T> {

    /**
     * Kept exactly as passed in; for GET the constructor has also encoded these into the URL.
     */
    private final Map<String, String> mParams;

    /**
     * Built from the URL before any GET rewrite; parseNetworkResponse queries it after un-gzipping
     * and reports to it on oversize bodies or OutOfMemoryError.
     */
    private ResponseSizeChecker mChecker;

    /**
     * Returned by getHeaders as the live map, so later addHeader calls still take effect.
     */
    private Map<String, String> mHeader;

    /**
     * Null until an upload helper runs; while null the body content type falls back to form
     * encoding.
     */
    private HttpEntity mEntity;

    enum UploadFileType {
        NONE,
        RAW,
        MULTIPART
    }

    /**
     * Moves from NONE to RAW or to MULTIPART and never back, which blocks mixing the two upload
     * modes.
     */
    private UploadFileType mFileType = UploadFileType.NONE;

    public BaseRequset(int method, String url, Map<String, String> params, Listener<T> listener) {
        // Only GET gets the params appended to the URL; other methods send the URL unchanged.
        super(method, method == Method.GET ? VolleyUtils.newUrl(url, params) : url, listener);
        mParams = params;
        mHeader = new HashMap<String, String>();
        mChecker = new ResponseSizeChecker(url, params);
    }

    @Override
    protected void deliverResponse(T response) {
        if (getListener() != null) {
            getListener().onResponse(response);
        }
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        T result = null;
        try {
            // The same checker is passed in and then tested with isOutOfLimit, so an oversize body
            // is rejected before any charset decoding or parsing.
            byte[] buffer = com.dortefen.commoncode.network.toolbox.VolleyUtils.getUngzippedContent(response.data, response.headers, mChecker);
            if (mChecker.isOutOfLimit()) {
                mChecker.report();
                return Response.error(new VolleyError(mChecker.throwable()));
            }
            mChecker.dump(buffer.length);
            // Uses the charset from the response headers, falling back to UTF-8 when none is
            // given.
            String returnString = new String(buffer, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            VolleyLog.ii("BaseRequset|return string=" + returnString);
            result = parse(returnString);
            // Runs only after parse succeeds; if parse throws, mCookies keeps whatever it held
            // before.
            setCookie(response.headers);
        } catch (VolleyError e) {
            VolleyLog.ee("BaseRequest parse", e);
            return Response.error(e);
        } catch (Exception e) {
            VolleyLog.ee("BaseRequest parse", e);
            return Response.error(new VolleyError(e));
        } catch (OutOfMemoryError o) {
            mChecker.report(o);
            return Response.error(new VolleyError(o));
        }
        // A null cache entry is passed with the result.
        return Response.success(result, null);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return VolleyUtils.stripNulls(mParams);
    }

    protected abstract T parse(String result) throws Exception;

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the internal map itself, so callers who change it change this request's headers.
        return mHeader;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = super.getBody();
        return body;
    }

    @Override
    public String getBodyContentType() {
        // With an upload entity the type comes from the entity, which for multipart includes its
        // boundary.
        if (mEntity != null) {
            return mEntity.getContentType().getValue();
        } else {
            return "application/x-www-form-urlencoded";
        }
    }

    @Override
    public HttpEntity getBodyEntity() throws AuthFailureError {
        return mEntity;
    }

    private List<Cookie> mCookies;

    /**
     * Null before a response is parsed and also when the response had no Set-Cookie header.
     */
    public List<Cookie> getCooKie() {
        return mCookies;
    }

    protected List<Cookie> setCookie(Map<String, String> headers) {
        // 本身Sever端返回的就是未做转义的Cookie header。
        // 格式：cookiename="cookievalue"; expires=Thu, 19-Aug-2010 10:10:10 UTC; path=/; httponly
        String headerString = headers.get("Set-Cookie");
        List<Cookie> cookies = null;
        if (headerString != null) {
            // BasicNetwork joins cookies gathered across redirects with '>', so each piece is one
            // cookie.
            String[] cookieStrings = headerString.split(">");
            cookies = new ArrayList<Cookie>();
            for (String cookie : cookieStrings) {
                // Only the first name=value pair is taken, with optional quotes removed and
                // attributes ignored; for sid="abc"; path=/ this yields key sid and value abc.
                Matcher match = Pattern.compile("([^=]+)=\"?([^\\;\"]*)\"?;?\\s?").matcher(cookie);
                if (match.find()) {
                    String key = match.group(1);
                    String value = match.group(2);
                    cookies.add(new BasicClientCookie(key, value));
                }
            }
        }
        mCookies = cookies;
        return mCookies;
    }

    public void addHeaders(Map<String, String> otherHeaders) {
        mHeader.putAll(otherHeaders);
    }

    public void addHeader(String name, String value) {
        mHeader.put(name, value);
    }

    /**
     * add raw file should set post, put or patch method
     *
     * @param file
     */
    public void addRawFile(File file) {
        // Raw bodies are only accepted for methods that carry a body.
        if (getMethod() != Method.POST && getMethod() != Method.PUT && getMethod() != Method.PATCH) {
            throw new IllegalArgumentException("method should be any of post, put and patch");
        }

        if (mFileType == UploadFileType.MULTIPART) {
            throw new IllegalArgumentException("you have already add multipart file");
        }

        mFileType = UploadFileType.RAW;
        // Replaces any earlier raw entity, so calling this twice keeps only the last file.
        mEntity = new FileEntity(file, "application/octet-stream");
    }

    /**
     * must set post, put or patch method
     *
     * @param name
     * @param fileName
     * @param file
     * @param contentType
     */
    public void addMultiPartFile(String name, String fileName, File file, String contentType) {
        if (getMethod() != Method.POST && getMethod() != Method.PUT && getMethod() != Method.PATCH) {
            throw new IllegalArgumentException("method should be any of post, put and patch");
        }

        if (mFileType == UploadFileType.RAW) {
            throw new IllegalArgumentException("you have already add raw file");
        }

        mFileType = UploadFileType.MULTIPART;
        // Reuses an existing multipart entity so that repeated calls add parts to the same body.
        if (mEntity == null) {
            mEntity = new MultipartEntity();
        }

        if (TextUtils.isEmpty(contentType)) {
            // A null or empty content type falls back to a generic binary type.
            contentType = "application/octet-stream";
        }

        FileBody body = new FileBody(file, fileName, contentType, null);
        ((MultipartEntity) mEntity).addPart(name, body);
    }

    /**
     * Use this function to add multipart text params
     * Support multi-calls
     *
     * @param params, if your params = null, this function will do nothing
     */
    public void addMultiPartParams(Map<String, String> params) {
        if (getMethod() != Method.POST && getMethod() != Method.PUT && getMethod() != Method.PATCH) {
            throw new IllegalArgumentException("method should be any of post, put and patch");
        }

        if (mFileType == UploadFileType.RAW) {
            throw new IllegalArgumentException("you have already add raw file");
        }

        // Returns before the mode changes, so an empty map leaves no multipart entity behind.
        if (params == null || params.isEmpty()) {
            return;
        }

        mFileType = UploadFileType.MULTIPART;
        if (mEntity == null) {
            mEntity = new MultipartEntity();
        }

        try {
            // UTF-8 is a charset every Java platform must support.
            Charset charset = Charset.forName("utf-8");
            for (Map.Entry<String, String> item : params.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                // Null values are skipped rather than sent as parts.
                if (value != null) {
                    ((MultipartEntity) mEntity).addPart(key, new StringBody(value, "text/plain", charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
    }


}
