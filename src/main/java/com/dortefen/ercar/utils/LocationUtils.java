package com.dortefen.ercar.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, the freshest of the location providers.
 */
public class LocationUtils {

    /**
     * The newest last-known location of the providers that meet the criteria (all providers when null); null
     * without the location permission or when no provider knows one.
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        // Either the fine or the coarse permission is enough. It is checked first so the provider
        // calls below are allowed.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are asked.
            for (String provider : criteria == null ? manager.getProviders(true) : manager.getProviders(criteria, true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Fixes are compared by time, not accuracy, so a newer coarse fix wins over an
                // older precise one.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A permission taken away between the check and this call throws here; that case
            // counts as no location.
            return null;
        }
        return best;
    }
}
