package com.dortefen.ercar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to pixels and the window's height.
 */
public class DensityUtil {

    /** dp to whole pixels at the system's density. */
    public static int dip2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 2.75 is 8.25, which
        // gives 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to whole pixels at the context's density. */
    public static int dip2px(Context context, float dp) {
        return car.wuba.saas.tools.DensityUtil.dip2px(context, dp);
    }

    /** The height of the activity's window in pixels. */
    public static int getWindowHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The result is in pixels of the default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
