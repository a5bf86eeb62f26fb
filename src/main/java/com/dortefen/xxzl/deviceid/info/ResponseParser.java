package com.dortefen.xxzl.deviceid.info;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.JsonParseUtils;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import org.json.JSONObject;

/**
 * parse turns response bytes into a JSONObject, then reads its code and msg fields into an
 * HttpError. parse returns true only when the JSON is an object with a numeric code of 0.
 */
public class ResponseParser {

    public HttpError error = null;
    private JSONObject json = null;


    /**
     * Input that is not a JSON object, or that fails to parse, yields null.
     */
    private JSONObject parseJson(byte[] data) {
        try {
            Object obj = JsonParseUtils.parseBody(data, "utf-8");
            return (JSONObject) obj;

        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    // -4：内容解析错误
    private boolean checkCode() {
        // Example: {"code":"0","msg":"ok"} gives error (0, "ok") and true. {"code":"x"}, an empty
        // code or a missing code gives -4 and false.
        String codeStr = json.optString("code", null);
        if (TextUtils.isEmpty(codeStr)) {
            setError(HttpError.create(-4, ""));
            return false;
        }

        int code;
        try {
            code = Integer.parseInt(codeStr);
        } catch (NumberFormatException e) {
            setError(HttpError.create(-4, ""));
            return false;
        }

        String description = json.optString("msg", null);
        setError(HttpError.create(code, description));
        return code == 0;
    }

    public HttpError getError() {
        return error;
    }

    public void setError(HttpError error) {
        this.error = error;
    }

    public boolean parse(byte[] data){
        json = parseJson(data);
        // Undecodable input also gets code -4, but with a description.
        if(json == null) {
            setError(HttpError.create(-4, "json decode error"));
            return false;
        }
        return checkCode();
    }
    public JSONObject getJson() {
        return json;
    }
}
