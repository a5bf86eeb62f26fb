package com.dortefen.ercar.filter.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size as the filter panels need it.
 */
public class DeviceInfoUtils {

    /** The width of the activity's display in pixels. */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
