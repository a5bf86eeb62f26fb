/*
 * A response handler that buffers the body as it streams in. On success it picks a codec from the
 * body's first byte, decodes the body and parses the result into JSON and an HttpError. onStart
 * must run before onData because it creates the buffer, which is then reset and reused for each
 * response. getData returns the parsed JSON, which stays null until onSuccess has parsed it.
 */
package com.dortefen.xxzl.deviceid.info;

import android.annotation.SuppressLint;

import com.dortefen.xxzl.deviceid.http.ResponseHandler;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class CodecDataReceiver implements ResponseHandler {

    private ByteArrayOutputStream buffer = null;
    private HttpError error = null;
    private CodecFactory.Codec codec;
    private JSONObject json = null;

    @Override
    public void onStart() {
        if (null == buffer)
            buffer = new ByteArrayOutputStream(1024);

        buffer.reset();
    }

    @Override
    public void onData(byte[] data, int size) {
        // Only the first size bytes of data are appended.
        buffer.write(data, 0, size);
    }

    @Override
    public void onEnd() {
    }


    public byte[] getBytes() {
        // Each call returns a new copy of the buffered bytes.
        return buffer.toByteArray();
    }

    public JSONObject getJson() {
        return json;
    }

    public  JSONObject getResult() {
        return getJson();
    }

    @Override
    public void onSuccess() {

        ResponseParser parser = new ResponseParser();
        // 首字节决定解码方式
        codec = CodecFactory.createCodec(getBytes()[0]);
        parser.parse(codec.decode(getBytes()));
        json = parser.getJson();
        // The error is set even on success: a response code of 0 yields an HttpError with code 0.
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
        if (null != error) {
            error_code = error.code;
            error_description = error.description;
        }

        String resultStr = "";
        if (null != json)
            resultStr = json.toString();

        return String.format(	"<ProtocolDataReceiver: error_code = %s, error_description = %s, \n" +
                        "  result = %s>",
                error_code, error_description, resultStr);
    }
}
