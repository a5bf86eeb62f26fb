package com.dortefen.commons;

import android.content.Context;

/**
 * Holds the application context for the process; AppCommonInfo.onCreate sets it first.
 */
public class AppEnv {

    public static Context sAppContext;

    public static void initialize(Context context) {
        if (context != null) {
            // The application context avoids holding on to an activity; a context without one is
            // kept as is.
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
