/*
 * A POST request whose body is the getParams map turned into JSON by RequestBody2 and then encoded
 * by the codec passed to the constructor. Subclasses supply the parameters by overriding
 * getParams.
 */
package com.dortefen.xxzl.deviceid.info;

import com.dortefen.xxzl.deviceid.http.HttpRequest;

import java.util.HashMap;

public class ReportRequest extends HttpRequest {

    /**
     * Despite its name, this field holds the codec used to encode the request body.
     */
    private CodecFactory.Codec callback = null;

    public ReportRequest(CodecFactory.Codec codec) {
        this.callback = codec;
    }

    @Override
    public String getUrl() {
        return "https://data.example/sdk/android/report";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
    //获得的参数数据
    @Override
    public byte[] getBody() {

        // With null params, building the body throws; the catch prints the error and getBody
        // returns null.
        try {
            RequestBody2 body = new RequestBody2(getParams());
            // 用codec编码请求体，编码方式看CodecFactory
            return callback.encode(body.toBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // The body is codec output rather than plain JSON text, hence the binary content type.
        HashMap<String, String> headerArgs = new HashMap<String, String>();
        //设置数据格式  二进制
        headerArgs.put("Content-Type", "application/octet-stream");
        return headerArgs;
    }

    public HashMap<String, String> getParams() {
        return null;
    }



}
