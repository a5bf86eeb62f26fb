/*
 * Buffers a response body exactly as CodecDataReceiver does, but on success parses the raw bytes
 * directly, with no codec step.
 */
package com.dortefen.xxzl.deviceid.info;

import android.annotation.SuppressLint;

import com.dortefen.xxzl.deviceid.http.ResponseHandler;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class PlainDataReceiver implements ResponseHandler {

    private ByteArrayOutputStream buffer = null;
    private HttpError error = null;
    private JSONObject json = null;


    @Override
    public void onStart() {
        // The buffer is created lazily on the first response and reset for later ones; onData
        // before any onStart throws.
        if (null == buffer)
            buffer = new ByteArrayOutputStream(1024);

        buffer.reset();
    }

    @Override
    public void onData(byte[] data, int size) {
        buffer.write(data, 0, size);
    }

    @Override
    public void onEnd() {
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getResult() {
        return getJson();
    }

    @Override
    public void onSuccess() {
        ResponseParser parser = new ResponseParser();
        // The parser records code and msg from the JSON, or -4 when the bytes are not a JSON
        // object.
        parser.parse(getBytes());
        json = parser.getJson();
        error = parser.getError();
    }

    @Override
    public HttpError getError() {
        return error;
    }

    @Override
    public Object getData() {
        return getResult();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {

        // With no error, the string shows code 0 and an empty description.
        int error_code = 0;
        String error_description = "";
        if(null != error)
        {
            error_code = error.code;
            error_description = error.description;
        }

        String resultStr = "";
        if(null != json)
            resultStr = json.toString();

        return String.format(	"<ProtocolDataReceiver: error_code = %s, error_description = %s, \n" +
                        "  result = %s>",
                error_code, error_description, resultStr);
    }
}
