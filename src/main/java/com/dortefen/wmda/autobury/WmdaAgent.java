/*
 * Static hooks that forward fragment lifecycle callbacks and click callbacks into the tracking
 * managers, logging each fragment call by name through WmdaUtils.debug. Fragment hooks come in two
 * sets, one for framework fragments and one for support-library fragments, and each set goes to
 * its own PageManager methods. Hidden-changed and user-visible-hint callbacks both map onto a
 * single visibility call, and the click hooks pick which view to report before calling
 * AutoEventManager.trackViewClick.
 */
package com.dortefen.wmda.autobury;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.dortefen.wmda.util.WmdaUtils;

public class WmdaAgent {

    private static final String TAG = "WmdaAgent";

    public static void onFragmentCreated(Fragment fragment) {
        WmdaUtils.debug(TAG, "onFragmentCreated");
        PageManager.getInstance().onFragmentCreated(fragment);
    }

    public static void onFragmentResumed(Fragment fragment) {
        WmdaUtils.debug(TAG, "onFragmentResumed");
        PageManager.getInstance().onFragmentResumed(fragment);
    }

    public static void onFragmentPaused(Fragment fragment) {
        WmdaUtils.debug(TAG, "onFragmentPaused");
        PageManager.getInstance().onFragmentPaused(fragment);
    }

    public static void onFragmentDestroy(Fragment fragment) {
        WmdaUtils.debug(TAG, "onFragmentDestroy");
        PageManager.getInstance().onFragmentDestroy(fragment);
    }

    /**
     * hidden is negated so both visibility sources speak in terms of being visible:
     * onHiddenChanged(true) becomes visible false, matching setUserVisibleHint(false).
     */
    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        WmdaUtils.debug(TAG, "onFragmentHiddenChanged");
        PageManager.getInstance().onFragmentUserVisible(fragment, !hidden);
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        WmdaUtils.debug(TAG, "setFragmentUserVisibleHint");
        PageManager.getInstance().onFragmentUserVisible(fragment, isVisibleToUser);
    }

    /**
     * Support-library hooks mirror the framework ones one for one, calling the onSupport variants
     * of PageManager.
     */
    public static void onSupportFragmentCreated(android.support.v4.app.Fragment fragment) {
        WmdaUtils.debug(TAG, "onSupportFragmentCreated");
        PageManager.getInstance().onSupportFragmentCreated(fragment);
    }

    public static void onSupportFragmentResumed(android.support.v4.app.Fragment fragment) {
        WmdaUtils.debug(TAG, "onSupportFragmentResumed");
        PageManager.getInstance().onSupportFragmentResumed(fragment);
    }

    public static void onSupportFragmentPaused(android.support.v4.app.Fragment fragment) {
        WmdaUtils.debug(TAG, "onSupportFragmentPaused");
        PageManager.getInstance().onSupportFragmentPaused(fragment);
    }

    public static void onSupportFragmentDestroy(android.support.v4.app.Fragment fragment) {
        WmdaUtils.debug(TAG, "onSupportFragmentDestroy");
        PageManager.getInstance().onSupportFragmentDestroy(fragment);
    }

    public static void onSupportFragmentHiddenChanged(android.support.v4.app.Fragment fragment, boolean hidden) {
        WmdaUtils.debug(TAG, "onSupportFragmentHiddenChanged");
        PageManager.getInstance().onSupportFragmentUserVisible(fragment, !hidden);
    }

    public static void setSupportFragmentUserVisibleHint(android.support.v4.app.Fragment fragment, boolean isVisibleToUser) {
        WmdaUtils.debug(TAG, "setSupportFragmentUserVisibleHint");
        PageManager.getInstance().onSupportFragmentUserVisible(fragment, isVisibleToUser);
    }

    /**
     * Clicks go straight to trackViewClick, which returns early on a null view.
     */
    public static void onViewClick(View view) {
        AutoEventManager.getInstance().trackViewClick(view);
    }

    /**
     * Only AlertDialog clicks are reported; other DialogInterface types are ignored.
     */
    public static void onDialogClick(DialogInterface dialog, int which) {
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            try {
                // which selects the button; when the dialog has no button for it, the null result
                // is dropped inside trackViewClick.
                Button b = alertDialog.getButton(which);
                AutoEventManager.getInstance().trackViewClick(b);
            } catch (Exception e){
                WmdaUtils.error(TAG, "onDialogClick error: " , e);
            }
        }
        
    }

    public static void onItemClick(AdapterView parent, View view, int position, long id) {
        WmdaUtils.debug(TAG, "onItemClick start, position= " + position +" ,id=" + id);
        // For a Spinner the click is reported against the Spinner itself, not the chosen row's
        // view; position and id are only logged.
        if (parent instanceof Spinner) {
            AutoEventManager.getInstance().trackViewClick(parent);
        } else {
            AutoEventManager.getInstance().trackViewClick(view);
        }
    }

}
