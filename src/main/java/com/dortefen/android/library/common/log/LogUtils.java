/*
 * Thin static wrappers over android.util.Log for debug and error output.
 */
package com.dortefen.android.library.common.log;

import android.util.Log;

/** Logcat lines; the message parts are joined with spaces. */
public class LogUtils {

    public static void d(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void e(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, Throwable tr) {
        // The throwable's toString serves as the message; a null throwable gives "null".
        Log.e(tag, String.valueOf(tr), tr);
    }

    /**
     * A null part is appended as "null"; no parts give an empty message.
     */
    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(msg);
        }
        return sb.toString();
    }
}
