package com.dortefen.bangbang.uicomponents.colorfulpicture.utils;

import com.google.gson.Gson;

/**
 * JSON text of the avatar records kept in the preferences, by their fields (Gson).
 */
public class JsonUtils {

    /**
     * One Gson is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    public static String makeDataToJson(Object data) {
        // A null record gives the text "null".
        return GSON.toJson(data);
    }

    /**
     * Null for text that is not JSON of that type.
     */
    public static <T> T getDataFromJson(String json, Class<T> type) {
        try {
            // Null text gives null.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            // Gson's syntax errors are RuntimeExceptions, so they end up as null here.
            return null;
        }
    }
}
