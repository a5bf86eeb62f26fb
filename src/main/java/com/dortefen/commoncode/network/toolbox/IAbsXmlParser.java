package com.dortefen.commoncode.network.toolbox;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.xmlpull.v1.XmlPullParser;

/**
 * Turns an XML document read through a pull parser into a result, and may attach the response's cookies to it.
 */
public interface IAbsXmlParser<T> {

    T parse(XmlPullParser xmlPullParser) throws Exception;

    /**
     * Returns the result to use from here on, either the one passed in or another.
     */
    T setCookies(T result, List<Cookie> cookies) throws Throwable;
}
