/*
 * A GET request to a fixed host with the given path appended unchanged. It has no body and null
 * headers.
 */
package com.dortefen.xxzl.deviceid.info;

import com.dortefen.xxzl.deviceid.http.HttpRequest;

import java.util.HashMap;

public class GetRequest extends HttpRequest{

    private String path;

    public GetRequest(String path) {
        this.path = path;
    }

    @Override
    public String getUrl() {return "https://data.example"+ path;}

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public HashMap getHeaders() {
        return null;
    }
}
