/*
 * Static helpers that send info and error messages to the Android log under one fixed tag.
 */
package com.dortefen.rx.storage;

import android.util.Log;

public class StorageLogger {

    private static final String LOG_TAG = "WubaStorage";

    public static void d(String content) {
    }

    public static void i (String content) {
        Log.i(LOG_TAG, content);
    }

    public static void e(String content) {
        Log.e(LOG_TAG, content);
    }
}
