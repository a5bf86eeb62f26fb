package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The UI kit's ListView, used by its layouts and widgets.
 */
public class IMListView extends ListView {

    /**
     * For a list made in code, with no attributes.
     */
    public IMListView(Context context) {
        super(context);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
