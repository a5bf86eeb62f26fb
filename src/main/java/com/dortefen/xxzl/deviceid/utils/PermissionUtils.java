/*
 * Reports whether a Context holds a permission, returning false for a null Context without calling
 * ActivityCompat.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) return false;
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
