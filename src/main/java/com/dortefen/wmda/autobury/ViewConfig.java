/*
 * Resolves, by API level, the internal decor-view classes for ordinary windows and popup windows,
 * and labels a window root by its class and layout parameters. getWindowTag and isDecorViewClass
 * compare a view's class by identity against the two resolved classes. A class that fails to
 * resolve stays null and never matches.
 */
package com.dortefen.wmda.autobury;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dortefen.wmda.util.WmdaUtils;

public class ViewConfig {
    /**
     * From API 23 on, the decor view is looked up first as a nested class of PhoneWindow and then
     * as a top-level class; older releases use the policy.impl package.
     */
    static Class decorViewClass;
    static Class popupDecorViewClass;

    static {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    decorViewClass = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                } catch (ClassNotFoundException e) {
                    decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                }
            } else {
                decorViewClass = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
            }

        } catch (ClassNotFoundException e) {
            WmdaUtils.logDebug("ViewConfig", "mDecorViewClass ClassNotFoundException");
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupDecorView");
            } else {
                popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupViewContainer");
            }

        } catch (ClassNotFoundException e) {
            WmdaUtils.logDebug("ViewConfig", "mPopupDecorViewClass ClassNotFoundException");
        }

    }

    /**
     * The layout type is checked first. TYPE_BASE_APPLICATION gives /MainWindow; other types below
     * LAST_APPLICATION_WINDOW give /DialogWindow only for the decor class; sub-window types give a
     * popup tag only for the popup class; remaining types below LAST_SYSTEM_WINDOW give
     * /CustomWindow. Example: a dialog decor view with TYPE_APPLICATION (value 2) is not 1 but is
     * below 99, so it gets /DialogWindow.
     */
    public static String getWindowTag(Class cl, ViewGroup.LayoutParams vl) {
        if (cl == null) return null;

        String windowTag = null;
        if (vl != null && vl instanceof WindowManager.LayoutParams) {
            int windowLayoutType = ((WindowManager.LayoutParams) vl).type;
            if (windowLayoutType == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windowTag = "/MainWindow";
            } else if (windowLayoutType < WindowManager.LayoutParams.LAST_APPLICATION_WINDOW && cl == decorViewClass) {
                windowTag = "/DialogWindow";
            } else if (windowLayoutType < WindowManager.LayoutParams.LAST_SUB_WINDOW && cl == popupDecorViewClass) {
                // Below API 23 the tag adds a PopupBackgroundView[0] segment, which matches the
                // pre-23 popup class resolved in the static block.
                windowTag = Build.VERSION.SDK_INT < 23 ? "/PopupWindow/PopupBackgroundView[0]" : "/PopupWindow";
            } else if (windowLayoutType < WindowManager.LayoutParams.LAST_SYSTEM_WINDOW) {
                windowTag = "/CustomWindow";
            }
        }

        // Reached when the params are not window params or the type is at or above
        // LAST_SYSTEM_WINDOW; the tag then depends on the class alone.
        if (TextUtils.isEmpty(windowTag)) {
            if (cl == decorViewClass) {
                windowTag = "/DialogWindow";
            } else if (cl == popupDecorViewClass) {
                windowTag = "/PopupWindow";
            } else {
                windowTag = "/CustomWindow";
            }
        }

        return windowTag;
    }

    public static boolean isDecorViewClass(Class cl) {
        if (cl == null) return false;
        return cl == decorViewClass || cl == popupDecorViewClass;
    }


}
