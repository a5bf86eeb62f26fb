package com.dortefen.ercar.utils;

import android.content.Context;

/**
 * Keeps a piece of text under a key in the app's own preferences file.
 */
public class SaveFileUtils {

    private static final String FILE = "save_file";

    public static void savaData(String data, Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, data).apply();
    }
}
