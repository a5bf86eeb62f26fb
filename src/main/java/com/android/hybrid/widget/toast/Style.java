package com.android.hybrid.widget.toast;

/**
 * Look of a hybrid toast: warning, failure or success.
 */
public enum Style {
    /**
     * Renaming or reordering these changes name() and ordinal() for any code that stores them.
     */
    ALERT,
    FAIL,
    SUCCESS
}
