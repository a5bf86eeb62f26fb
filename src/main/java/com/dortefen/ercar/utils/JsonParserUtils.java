package com.dortefen.ercar.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Cleans JSON text kept in the preferences before it is parsed as a list of cities.
 */
public class JsonParserUtils {

    /** Drops spaces, tabs and line breaks; null gives "". */
    public String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /**
     * The JSON array the text holds: an array as it is, the "cityList" of a saved city group, or the array inside a
     * JSON string. "" when it holds no city (empty text, "[]", an empty group, or no JSON).
     */
    public String jsonStringConvert(String str) {
        JsonElement json;
        try {
            // Malformed or null text throws a RuntimeException here, and the result is "".
            json = new JsonParser().parse(str);
        } catch (RuntimeException e) {
            return "";
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            // A JSON string holding JSON is parsed once more, so a quoted "[...]" gives the array
            // inside.
            return jsonStringConvert(json.getAsString());
        }
        if (json.isJsonObject()) {
            // An object without "cityList" gives null here, and so "".
            json = json.getAsJsonObject().get("cityList");
        }
        return json != null && json.isJsonArray() && json.getAsJsonArray().size() > 0 ? json.toString() : "";
    }
}
