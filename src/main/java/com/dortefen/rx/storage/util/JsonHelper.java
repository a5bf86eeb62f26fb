package com.dortefen.rx.storage.util;

import com.google.gson.Gson;

/**
 * Bean <-> JSON text for KvCache's object calls; a failed conversion gives null instead of throwing.
 */
public class JsonHelper {

    /**
     * One Gson for all calls; a Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static <T> T convertStringToBean(String json, Class<T> clazz) {
        try {
            // A null or empty json gives null without an exception.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String convertBeanToString(Object bean) {
        try {
            return GSON.toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
