package com.dortefen.xxzl.deviceid.utils;

import android.util.Log;

/**
 * Logcat output of the device id SDK; messages without a tag go under "deviceid".
 */
public class LogUtil {

    private static final String TAG = "deviceid";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The stack trace goes along as the third argument.
        Log.e(TAG, String.valueOf(e), e);
    }
}
