package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The UI kit's LinearLayout, used by its layouts and widgets.
 */
public class IMLinearLayout extends LinearLayout {

    /**
     * For a layout made in code, with no attributes.
     */
    public IMLinearLayout(Context context) {
        super(context);
    }

    public IMLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
