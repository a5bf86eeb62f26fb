package com.dortefen.commoncode.network;

import android.util.Log;

import java.util.Locale;

/**
 * Logging of the network library: v/d/ii/dd only when DEBUG (the "Volley" tag is loggable at VERBOSE), errors always.
 */
public class VolleyLog {

    public static String TAG = "Volley";

    /**
     * Read once when the class loads; a later change to the log level has no effect unless this
     * field is set directly.
     */
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void v(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(format, args));
        }
    }

    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(format, args));
        }
    }

    public static void e(String format, Object... args) {
        // Errors are logged whatever DEBUG is.
        Log.e(TAG, buildMessage(format, args));
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), tr);
    }

    /** An error with its throwable, the message taken as it is. */
    public static void ee(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    /** An info line, the message taken as it is. */
    public static void ii(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /** A debug line, the message taken as it is. */
    public static void dd(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /** Formats the message and prefixes the calling thread's id. */
    private static String buildMessage(String format, Object... args) {
        // Without args the format is used as is, so a '%' in it is not read as a specifier.
        String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
        // e.g. thread 12 and "done" give "[12] done".
        return String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), msg);
    }
}
