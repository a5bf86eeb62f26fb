package com.dortefen.ercar.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A screen's status bar: drawn see-through over the screen's own title area, with dark or light icons.
 */
public class StatusBarManager {

    private final Activity activity;

    public StatusBarManager(Activity activity) {
        this.activity = activity;
    }

    /** Makes the status bar transparent and lays the screen out beneath it. */
    public StatusBarManager setStatusBarTint() {
        Window window = activity.getWindow();
        // The translucent flag draws its own shade, which would cover the transparent colour set
        // below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not paint the bar, and setStatusBarColor has no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The new flags are added to the existing ones, so flags set before, such as the light
        // bar, are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return this;
    }

    /** Dark icons (for a light title area) when dark is true, light ones otherwise; from Android 6. */
    public StatusBarManager statusBarDarkFont(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        return this;
    }

    /** The status bar's height in pixels (0 when the system does not say). */
    public int getStatusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // This is 0 when the system has no such resource, so callers then pad by nothing.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
