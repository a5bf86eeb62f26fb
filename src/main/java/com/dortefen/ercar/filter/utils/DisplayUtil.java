package com.dortefen.ercar.filter.utils;

import android.content.Context;

/**
 * dp to pixels at the context's density.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
