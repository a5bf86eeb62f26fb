/*
 * Probes once, when the class loads, which support-library classes are present, and offers
 * instanceof and isAssignableFrom checks that consult those flags first. Because && evaluates left
 * to right, a check whose flag is false never reaches the class reference, so callers can test
 * views and fragments without a NoClassDefFoundError when the library is absent.
 */
package com.dortefen.wmda.autobury;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.wmda.util.WmdaUtils;

public class ViewClassUtil {

    /**
     * Availability flags written by the static block. All except swipeRefreshAvailable start true
     * and are cleared when a probe fails; swipeRefreshAvailable starts false and is set only when
     * its class loads.
     */
    public static boolean recyclerViewAvailable = true;
    public static boolean recyclerViewMethodAvailable = true;
    public static boolean swipeRefreshAvailable = false;
    public static boolean viewPagerAvailable = true;
    public static boolean alertDialogAvailable = true;
    public static boolean fragmentActivityAvailable = true;
    public static boolean fragmentAvailable = true;

    static {
        // A missing class clears both RecyclerView flags, a missing getChildAdapterPosition(View)
        // clears only the method flag, and any other exception leaves both flags true.
        try {
            Class.forName("android.support.v7.widget.RecyclerView")
                    .getDeclaredMethod("getChildAdapterPosition", View.class);
        } catch (ClassNotFoundException e) {
            recyclerViewAvailable = false;
            recyclerViewMethodAvailable = false;
            WmdaUtils.logDebug("ViewClassUtil", "RecyclerView ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            recyclerViewMethodAvailable = false;
            WmdaUtils.logDebug("ViewClassUtil", "getChildAdapterPosition NoSuchMethodException");
        } catch (Exception e) {
            WmdaUtils.logDebug("ViewClassUtil", "recyclerViewClass Exception");
        }

        try {
            Class.forName("android.support.v4.widget.SwipeRefreshLayout");
            swipeRefreshAvailable = true;
        } catch (ClassNotFoundException e) {
            WmdaUtils.logDebug("ViewClassUtil", "SwipeRefreshLayout ClassNotFoundException");
        }

        try {
            Class.forName("android.support.v4.view.ViewPager");
        } catch (ClassNotFoundException e) {
            viewPagerAvailable = false;
        }

        try {
            Class.forName("android.support.v7.app.AlertDialog");
        } catch (ClassNotFoundException e) {
            alertDialogAvailable = false;
        }

        try {
            Class.forName("android.support.v4.app.FragmentActivity");
        } catch (ClassNotFoundException e) {
            fragmentActivityAvailable = false;
        }

        try {
            Class.forName("android.support.v4.app.Fragment");
        } catch (ClassNotFoundException e) {
            fragmentAvailable = false;
        }

    }

    public static boolean isRecyclerViewClass(Class v) {
        if (v == null) return false;
        return recyclerViewAvailable && RecyclerView.class.isAssignableFrom(v);
    }

    public static boolean isViewPagerClass(Class v) {
        if (v == null) return false;
        return viewPagerAvailable && ViewPager.class.isAssignableFrom(v);
    }

    public static boolean isRecyclerView(Object v) {
        return recyclerViewAvailable && v instanceof RecyclerView;
    }

    public static boolean isViewPager(Object v) {
        return viewPagerAvailable && v instanceof ViewPager;
    }

    public static boolean isSwipeRefreshLayoutClass(Class v) {
        if (v == null) return false;
        return swipeRefreshAvailable && SwipeRefreshLayout.class.isAssignableFrom(v);
    }

    /**
     * True for AdapterView subclasses, which are platform classes and need no flag, and for
     * RecyclerView or ViewPager subclasses when those libraries are present.
     */
    public static boolean isAdapterOrScrollableClass(Class v) {
        if (v == null) return false;
        return AdapterView.class.isAssignableFrom(v) || isRecyclerViewClass(v) || isViewPagerClass(v);
    }

    public static boolean isAdapterOrScrollableView(View v) {
        return v instanceof AdapterView || isRecyclerView(v) || isViewPager(v);
    }

    /**
     * Only support-library fragments match; platform android.app.Fragment instances return false.
     */
    public static boolean isFragment(Object o) {
        return fragmentAvailable && o instanceof Fragment;
    }


}
