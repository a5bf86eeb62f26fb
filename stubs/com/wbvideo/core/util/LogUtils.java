// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: its log helper.
package com.wbvideo.core.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
