package com.dortefen.ercar.filter.utils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortefen.ercar.filter.control.base.SubViewController;

/**
 * A second controller level inside one panel (the brand drawer's series list): at most one controller, shown in
 * the given layout over the panel's own list.
 */
public class ControllerUtils {

    private final RelativeLayout mLayout;
    private SubViewController mController;

    public ControllerUtils(RelativeLayout layout) {
        mLayout = layout;
    }

    /** Replaces the shown controller with this one and shows it. */
    public void pushController(SubViewController controller) {
        popController();
        mController = controller;
        View view = controller.createView();
        mLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.setVisibility(View.VISIBLE);
        controller.mHandler.sendEmptyMessage(SubViewController.Messages.ONSHOW);
    }

    /** Removes the shown controller, if any. */
    public void popController() {
        if (mController == null) {
            return;
        }
        SubViewController controller = mController;
        mController = null;
        mLayout.removeAllViews();
        mLayout.setVisibility(View.GONE);
        controller.onPause();
        controller.onDestory();
    }

    /** Refreshes the shown controller with the bundle; false when none is shown. */
    public boolean refreshNextController(Bundle bundle) {
        if (mController == null) {
            return false;
        }
        mController.refresh(bundle);
        return true;
    }
}
