package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * An action sheet whose content is the views added to it, one under the other, across the screen's width.
 */
public class ViewActionSheet extends BaseActionSheet {

    private LinearLayout mContent;

    public ViewActionSheet(Context context) {
        super(context);
    }

    public ViewActionSheet(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public ViewActionSheet builder() {
        // Each call makes a new content view, so views added before are dropped.
        mContent = new LinearLayout(mContext);
        mContent.setOrientation(LinearLayout.VERTICAL);
        // The minimum width makes the sheet span the screen even when its views are narrow.
        mContent.setMinimumWidth(mDisplay.getWidth());
        mDialog.setContentView(mContent);
        return this;
    }

    /**
     * Needs builder() first.
     */
    public void addView(android.view.View view) {
        // Each view is full width at its own height, stacked in the order added.
        mContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
