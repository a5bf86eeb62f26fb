package com.dortefen.ercar.filter.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.ercar.filter.control.base.SubViewController;

/**
 * The brand drawer's second level: a controller's view laid over the right part of the drawer (the series of the
 * chosen brand), at most one at a time.
 */
public class ControllerUtils {

    private final RelativeLayout container;
    private SubViewController current;
    private View currentView;

    public ControllerUtils(RelativeLayout container) {
        this.container = container;
    }

    /** Shows the controller's view over the right part of the container, replacing the one shown. */
    public void pushController(SubViewController controller) {
        // The old view is removed and its controller gets onDestory before the new one is added,
        // so at most one is shown.
        popController();
        current = controller;
        currentView = controller.createView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                container.getWidth() > 0 ? container.getWidth() * 2 / 3 : RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(currentView, params);
        controller.onShow();
    }

    /** Removes the controller shown, if any. */
    public void popController() {
        if (current == null) {
            return;
        }
        container.removeView(currentView);
        // The view is taken out before onDestory runs.
        current.onDestory();
        // Cleared so that a second pop does nothing.
        current = null;
        currentView = null;
    }

    /** Hands the bundle to the controller shown; false when none is shown. */
    public boolean refreshNextController(Bundle bundle) {
        if (current == null) {
            return false;
        }
        current.refresh(bundle);
        return true;
    }
}
