package car.wuba.saas.tools;

import android.util.Log;

/** Logcat lines; a null message is written as "null" (Log itself rejects it). */
public class Logger {

    private static final String TAG = "Logger";

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    private static String tag(String tag) {
        // A null tag falls back to "Logger", the tag e(String) always uses.
        return tag == null ? TAG : tag;
    }
}
