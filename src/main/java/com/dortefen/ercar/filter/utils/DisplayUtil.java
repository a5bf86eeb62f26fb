package com.dortefen.ercar.filter.utils;

import android.content.Context;

import car.wuba.saas.tools.DensityUtil;

/**
 * dp to pixels at the context's density.
 */
public class DisplayUtil {

    /**
     * For example, 5dp at density 3.0 is 15px. Rounding is left to DensityUtil.
     */
    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
