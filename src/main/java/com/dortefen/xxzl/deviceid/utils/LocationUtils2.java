/*
 * Keeps one process-wide latitude and longitude in static fields, both 0 until filled. hasLocation
 * treats both being within 1e-6 of zero as no location, and then tries to fill them. With coarse
 * location permission it posts requestLocationUpdate to the main looper. Otherwise, with
 * phone-state permission, it reads the CDMA base station position at once. That call still returns
 * false even if the CDMA path just set values, so only a later call returns true. The Context
 * comes from PackageUtils, so PackageUtils.init must run first.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.cdma.CdmaCellLocation;

public class LocationUtils2 {

    private static double longitude = 0.0f;
    private static double latitude = 0.0f;


    public static boolean hasLocation() {
        if (Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6) {
            if (PackageUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Posting to the main looper registers the listener on a thread with a Looper,
                // which this requestLocationUpdates overload needs to deliver callbacks.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        requestLocationUpdate();
                    }
                });
            } else if (PackageUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                CdmaCellLocation cdmaCellLocation = DeviceInfoUtils2.getCdmaCellLocation(PackageUtils.getContext());
                if (cdmaCellLocation != null) {
                    // Base station values are in quarter-seconds; Integer.MAX_VALUE means unknown.
                    int baseLatitude = cdmaCellLocation.getBaseStationLatitude();
                    int baseLongitude = cdmaCellLocation.getBaseStationLongitude();
                    if (baseLatitude != Integer.MAX_VALUE && baseLongitude != Integer.MAX_VALUE) {
                        // A degree is 4 × 3600 = 14400 quarter-seconds, so a raw 576000 becomes
                        // 40.0 degrees.
                        latitude = baseLatitude / 14400.0;
                        longitude = baseLongitude / 14400.0;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void requestLocationUpdate() {
        try {
            final LocationManager locationManager = (LocationManager) PackageUtils.getContext().getSystemService(
                    Context.LOCATION_SERVICE);
            LocationProvider locationProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
            // With no network provider, no listener is registered and the coordinates stay
            // unchanged.
            if (locationProvider == null) {
                return;
            }
            // Zero minimum time and distance let the first fix through, and onLocationChanged
            // removes the listener after it, so each call yields at most one update.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    new LocationListener() {
                        @Override
                        public void onStatusChanged(String provider,
                                                    int status, Bundle extras) {
                            LogUtil.d("on status changed");
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            LogUtil.d("onProviderEnable");
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            LogUtil.d("onProviderDisable");
                        }

                        @Override
                        public void onLocationChanged(Location location) {
                            LogUtil.d("on location changed");
                            if (location != null) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();
                            }
                            locationManager.removeUpdates(this);
                        }
                    });
        } catch (Exception e) {
            // Failures such as a missing permission or a null Context are only logged.
            LogUtil.e(e);
        }
    }

}
