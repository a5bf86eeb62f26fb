package com.dortefen.android.library.common.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON to and from beans, through fastjson; text that is not JSON of the asked shape throws fastjson's JSONException. */
public class JsonParser {

    public static String parseToJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** null for null or empty text. */
    public static <T> T parseToObj(String json, Class<T> clazz) {
        // Adds nothing to fastjson: no catch, so its exceptions reach the caller.
        return JSON.parseObject(json, clazz);
    }

    /** A JSON array as a list of clazz; null for null or empty text. */
    public static <T> List<T> parseToArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
