package com.dortefen.ercar.utils;

import com.amap.api.maps.model.LatLng;

/**
 * Converts coordinates between map systems.
 */
public class CoordinateChangeUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Baidu's BD-09 coordinates to the GCJ-02 ones the other map apps use. */
    public static LatLng BD2GCJ(LatLng bd) {
        // BD-09's fixed offset is removed first, then its small polar distortion is undone. The
        // result is close to GCJ-02, not exact.
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // LatLng takes latitude first, so sin gives the latitude and cos the longitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
