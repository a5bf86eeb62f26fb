package com.dortefen.rx.storage.log.base;

import android.util.Log;

/**
 * A log output planted in SLogger; subclasses reshape the message and pass the lines to log.
 */
public class BaseTree {

    protected static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * final, so every tree is called the same way; subclasses override log instead.
     */
    public final void println(int priority, String tag, String message, Throwable t) {
        log(priority, tag, message, t);
    }

    protected void log(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            // The stack trace follows the message on new lines.
            message = message + LINE_SEPARATOR + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, message);
    }
}
