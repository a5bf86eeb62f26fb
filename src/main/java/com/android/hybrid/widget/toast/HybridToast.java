/*
 * Builds toasts through WBToast by translating the app's Style into WBToast's own Style enum. make
 * only creates the Toast, so callers must call show().
 */
package com.android.hybrid.widget.toast;

import android.app.Activity;
import android.widget.Toast;

import car.wuba.saas.ui.widgets.toast.WBToast;

public class HybridToast {

    public static Toast make(Activity activity, String text, Style style) {
        return WBToast.make(activity, text, getStyle(style));
    }

    /**
     * Resolves the string resource and then delegates to the text overload.
     */
    public static Toast make(Activity activity, int resId, Style style) {
        return make(activity, activity.getString(resId), style);
    }

    private static car.wuba.saas.ui.widgets.toast.Style getStyle(Style style) {
        if (style == Style.ALERT) {
            return car.wuba.saas.ui.widgets.toast.Style.ALERT;
        } else if (style == Style.FAIL) {
            return car.wuba.saas.ui.widgets.toast.Style.FAIL;
        } else if (style == Style.SUCCESS) {
            return car.wuba.saas.ui.widgets.toast.Style.SUCCESS;
        } else {
            // Any other value, including null, maps to null, which is passed to WBToast unchanged.
            return null;
        }
    }

}
