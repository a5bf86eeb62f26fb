package com.dortefen.ercar.filter.utils;

import android.app.Activity;

import car.wuba.saas.tools.DensityUtil;

/**
 * The screen's size as the filter panels need it.
 */
public class DeviceInfoUtils {

    /** The width of the display in pixels. */
    public static int getScreenWidth(Activity activity) {
        // Read on each call; nothing is cached here.
        return DensityUtil.getDisplayWidth(activity);
    }
}
