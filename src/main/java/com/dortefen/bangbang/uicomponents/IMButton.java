package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The UI kit's Button, used by its layouts and widgets.
 */
public class IMButton extends Button {

    /**
     * For a button made in code, with no attributes.
     */
    public IMButton(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls.
     */
    public IMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
