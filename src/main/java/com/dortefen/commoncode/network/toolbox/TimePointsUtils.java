/*
 * Writes pipe-separated debug log lines marking when work for a URL begins and when it reaches
 * named points, so timings can be compared from the log; nothing is logged unless setTest(true)
 * was called.
 */
package com.dortefen.commoncode.network.toolbox;

import android.util.Log;

public class TimePointsUtils {

    private static final String TAG = "time_points";

    /**
     * Global switch, off by default, shared by every caller.
     */
    private static boolean TEST = false;

    public static void setTest(boolean isTest) {
        TEST = isTest;
    }

    public static void beginTimePoints(String url, long costDeatilsBegintime) {

        if (TEST) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("|");
            builder.append(costDeatilsBegintime);
            builder.append("|");
            builder.append("begin");
            builder.append("|");
            // Produces "url|beginTime|begin|now"; endTimePoints writes its point name in place of
            // "begin", and the shared begin time lets lines from one request be grouped.
            builder.append(System.currentTimeMillis());
            Log.d(TAG, builder.toString());

        }
    }

    public static void endTimePoints(String url, long costDeatilsBegintime, String point) {
        if (TEST) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("|");
            builder.append(costDeatilsBegintime);
            builder.append("|");
            builder.append(point);
            builder.append("|");
            builder.append(System.currentTimeMillis());
            Log.d(TAG, builder.toString());
        }
    }

}
