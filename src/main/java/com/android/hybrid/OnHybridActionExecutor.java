package com.android.hybrid;

import android.support.v4.app.DialogFragment;

/**
 * Carries out what a tap in a hybrid component asks for: click names the action
 * ({@link Common.ActionType}), callback the page function to answer, data the tapped item's data.
 */
public interface OnHybridActionExecutor {
    void onExecute(DialogFragment fragment, String tag, String click, String callback, String data);
}
