/*
 * Base for parsers that walk an XML response with a pull parser while copying the raw bytes to a
 * cache file. The cache stream wraps the network stream before gzip unwrapping, so the cache holds
 * the bytes as received. The subclass then parses and setCookies is applied. makeSuccessed runs
 * only after both succeed, and it promotes the temp copy to the cache file.
 */
package com.dortefen.commoncode.network.rx.parser;

import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxResponse;
import com.dortefen.commoncode.network.rx.utils.RxCacheFileInputStream;
import com.dortefen.commoncode.network.rx.utils.RxIoUtils;
import com.dortefen.commoncode.network.toolbox.IAbsXmlParser;

import java.io.InputStream;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class RxXmlPullParser<T> implements RxParser<T>, IAbsXmlParser<T> {

    /**
     * One shared factory, built once when the class loads; if it cannot be built, class
     * initialization fails.
     */
    private static XmlPullParserFactory sFactory;

    static {
        try {
            sFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("Could not create a factory");
        }
    }

    private static XmlPullParser createXmlPullParser(InputStream in) {
        XmlPullParser parser;
        try {
            parser = sFactory.newPullParser();
            // A null encoding lets the parser detect the encoding from the input itself.
            parser.setInput(in, null);
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException();
        }
        return parser;
    }

    @Override
    public final void parse(RxRequest<T> request, RxResponse<T> response) throws Throwable {
        RxCacheFileInputStream cacheFileInputStream = new RxCacheFileInputStream(response.in, request.getResponseCachePath());
        response.in = RxIoUtils.getInputStream(cacheFileInputStream, response.headers);

        XmlPullParser parser = createXmlPullParser(response.in);
        response.result = parse(parser);
        response.result = setCookies(response.result, RxIoUtils.getCookie(response.headers));

        // Reached only if parsing and setCookies did not throw, so a failed parse never turns the
        // temp file into the cache file.
        cacheFileInputStream.makeSuccessed();
    }

    @Override
    public T setCookies(T result, List<Cookie> cookies) throws Throwable {
        return result;
    }

    @Override
    public abstract T parse(XmlPullParser xmlPullParser) throws Exception;

}
