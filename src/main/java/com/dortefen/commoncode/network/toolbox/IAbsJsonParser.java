package com.dortefen.commoncode.network.toolbox;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;

/**
 * Turns a response text into a result, and may attach the response's cookies to it.
 */
public interface IAbsJsonParser<T> {

    T parse(String data) throws JSONException;

    /**
     * Returns the result to use from here on, either the one passed in or another.
     */
    T setCookies(T result, List<Cookie> cookies) throws Throwable;
}
