/*
 * Answers permission checks through one shared instance created when the class loads; the private
 * constructor leaves getInstance as the only way to reach it.
 */
package com.dortefen.commons.grant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Answers whether the app holds a runtime permission.
 */
public class PermissionsManager {

    private static final PermissionsManager sInstance = new PermissionsManager();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    /**
     * A null context or permission name answers false without calling ContextCompat.
     */
    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
