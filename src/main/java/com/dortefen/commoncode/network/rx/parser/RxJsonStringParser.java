/*
 * Base for parsers that read the whole response body as text and turn it into a result. parse
 * unwraps gzip if needed and reads the bytes under a size check. It decodes them with the header
 * charset, hands the text to the subclass's parse(String), and then passes that result and the
 * response cookies through setCookies.
 */
package com.dortefen.commoncode.network.rx.parser;

import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.monitor.ResponseSizeChecker;
import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxResponse;
import com.dortefen.commoncode.network.rx.utils.RxIoUtils;
import com.dortefen.commoncode.network.toolbox.HttpHeaderParser;
import com.dortefen.commoncode.network.toolbox.IAbsJsonParser;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

public abstract class RxJsonStringParser<T> implements RxParser<T>, IAbsJsonParser<T> {

    @Override
    public final void parse(RxRequest<T> request, RxResponse<T> response) throws Throwable {
        response.in = RxIoUtils.getInputStream(response.in, response.headers);

        ResponseSizeChecker checker = new ResponseSizeChecker(request.getUrl(), request.getParams());
        // The checker can stop the read early; when it reports the limit was passed, the report is
        // sent and response.result is left untouched.
        byte[] data = RxIoUtils.getBytes(response.in, checker);

        if (checker.isOutOfLimit()) {
            checker.report();
            return;
        }

        checker.dump(data.length);

        // UTF-8 is used when the headers name no charset.
        String str = new String(data, HttpHeaderParser.parseCharset(response.headers, HTTP.UTF_8));
        VolleyLog.ii("RxJsonStringParser|return string=" + str);
        response.result = parse(str);
        response.result = setCookies(response.result, RxIoUtils.getCookie(response.headers));
    }

    /**
     * Returns the result unchanged unless a subclass overrides it to use the cookies.
     */
    @Override
    public T setCookies(T result, List<Cookie> cookies) throws Throwable {
        return result;
    }

    @Override
    public abstract T parse(String data) throws JSONException;

}
