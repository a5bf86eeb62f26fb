package com.dortefen.xxzl.deviceid.http;

import java.util.HashMap;

/**
 * What HttpConnection sends: url, method, an optional body and optional headers (null for none).
 */
public abstract class HttpRequest {

    public abstract String getUrl();

    public abstract String getMethod();

    public abstract byte[] getBody();

    public abstract HashMap<String, String> getHeaders();
}
