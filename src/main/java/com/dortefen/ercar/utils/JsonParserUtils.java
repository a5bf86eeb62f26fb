package com.dortefen.ercar.utils;

/**
 * Cleans JSON text kept in the preferences before it is parsed.
 */
public class JsonParserUtils {

    /** Drops spaces, tabs and line breaks. */
    public String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\\t|\\r|\\n", "");
    }

    /** Turns JSON stored as a quoted string ("[{\"id\":\"1\"}]") back into plain JSON. */
    public String jsonStringConvert(String str) {
        if (str == null) {
            return "";
        }
        String json = str;
        if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
            json = json.substring(1, json.length() - 1);
        }
        return json.replace("\\\"", "\"");
    }
}
