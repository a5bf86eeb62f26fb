/*
 * Writes error messages to the Android log under a fixed tag, only while debug is true.
 */
package com.dortefen.android.library.network.http.utils;

import android.util.Log;

public class L {

    private static boolean debug;

    public static void e(String message) {
        if (debug) {
            Log.e("OkHttp", message);
        }
    }
}
