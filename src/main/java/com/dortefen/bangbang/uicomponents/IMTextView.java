package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The UI kit's TextView, used by its layouts and widgets.
 */
public class IMTextView extends TextView {

    /**
     * For a text view made in code, with no attributes.
     */
    public IMTextView(Context context) {
        super(context);
    }

    public IMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
