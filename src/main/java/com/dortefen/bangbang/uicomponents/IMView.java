package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The UI kit's View, used by its layouts and widgets.
 */
public class IMView extends View {

    /**
     * For a view made in code, with no attributes.
     */
    public IMView(Context context) {
        super(context);
    }

    public IMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
