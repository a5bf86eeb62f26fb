package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The UI kit's ImageView, used by its layouts and widgets.
 */
public class IMImageView extends ImageView {

    /**
     * For an image view made in code, with no attributes.
     */
    public IMImageView(Context context) {
        super(context);
    }

    public IMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
