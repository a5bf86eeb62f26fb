package com.dortefen.ercar.filter.utils;

import android.content.Context;

/**
 * Density conversions for the filter views.
 */
public class DisplayUtil {

    /** dp to whole pixels, rounded to the nearest. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
