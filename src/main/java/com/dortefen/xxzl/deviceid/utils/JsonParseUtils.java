/*
 * Turns a raw response body into a parsed JSON value or a string. The bytes are decoded with the
 * given charset and trimmed. The text is handed to JSONTokener only when it starts with "{" or
 * "["; otherwise the trimmed string is returned. Null bytes or an unsupported charset yield null.
 */
package com.dortefen.xxzl.deviceid.utils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonParseUtils
{
    public static Object parseBody(byte[] bytes, String encoding) throws JSONException
    {
        if (bytes == null)
        {
            return null;
        }
        Object result = null;
        result = decodeBytes(bytes, encoding);
        if (result != null) {
            LogUtil.d("result", (String) result);
            result = ((String) result).trim();
            if (((String) result).startsWith("{")
                || ((String) result).startsWith("["))
            {
                // nextValue yields a JSONObject or JSONArray here; malformed JSON throws
                // JSONException to the caller.
                result = new JSONTokener((String) result).nextValue();
            }
        }
        return result;
    }
    
    public static String decodeBytes(byte[] bytes, String encoding) {
        try {
            return bytes != null ? new String(bytes, encoding) : null;
        } catch (UnsupportedEncodingException e) {}
        return null;
    }
}
