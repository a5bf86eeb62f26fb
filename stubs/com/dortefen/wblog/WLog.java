// Stand-in for the wblog log SDK (com.dortefen.wblog), which no registry serves: lines go to the Android log.
package com.dortefen.wblog;

import android.util.Log;

import java.util.Arrays;

public class WLog {
    private static final String TAG = "WLog";

    public static void saveUserInfo(String[] info) {
        Log.i(TAG, "user " + Arrays.toString(info));
    }

    public static void flush() {
        Log.i(TAG, "flush");
    }

    public static void uploadFile(int type, String day) {
        Log.i(TAG, "upload " + type + " " + day);
    }
}
