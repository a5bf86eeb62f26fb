package com.dortefen.wmda.util;

import android.os.SystemClock;
import android.util.Log;

import com.dortefen.wmda.autobury.PageManager;
import com.dortefen.wmda.core.PageRegistry;

import java.util.UUID;

/**
 * Logging, clocks and page-id helpers shared by the WMDA classes.
 */
public class WmdaUtils {

    /**
     * Set from WMDAConfig.isDebug by WmdaCore.init; debug messages are logged only when true.
     */
    public static volatile boolean isDebug = false;
    /**
     * When true every resumed or visible fragment is reported as a page; otherwise only the
     * fragments marked through PageRegistry. Set by WMDA.enableAutoTrackFragment.
     */
    public static volatile boolean trackAllPages = false;

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    /**
     * d and logDebug are aliases of debug and share its isDebug check.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        // Errors are always logged, whatever isDebug says.
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Logs how long the step named what took since startTime, a value of now().
     */
    public static void logTimeCost(String tag, String what, long startTime) {
        debug(tag, what + " cost " + (now() - startTime) + "ms");
    }

    /**
     * Monotonic milliseconds, for measuring durations.
     */
    public static long now() {
        // Keeps counting through deep sleep and ignores changes to the wall clock, unlike
        // getCurrentTime.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Wall-clock milliseconds, the time stamped on events.
     */
    public static long getCurrentTime() {
        // Can jump when the device clock is changed, so it is not for measuring durations.
        return System.currentTimeMillis();
    }

    public static String generatePageId() {
        // 32 lowercase hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Id of the page in front: the current fragment's if there is one, else the activity's; ""
     * when neither is registered.
     */
    public static String getCurrentPageId() {
        int hash = PageManager.getInstance().getCurrentFragmentHashCode();
        // -1 means no fragment is in front.
        if (hash == -1) {
            hash = PageManager.getInstance().getCurrentActivityHashCode();
        }
        String pageId = PageRegistry.getInstance().getPageId(hash);
        return pageId == null ? "" : pageId;
    }
}
