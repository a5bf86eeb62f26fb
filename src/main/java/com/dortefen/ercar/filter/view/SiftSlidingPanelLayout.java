package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filter panel that slides sideways: its content fills it and is scrolled so that it starts dx pixels from the
 * left edge.
 */
public class SiftSlidingPanelLayout extends SiftScrollableViewGroup {

    public SiftSlidingPanelLayout(Context context) {
        super(context);
    }

    public SiftSlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width = Math.max(width, getChildAt(i).getMeasuredWidth());
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }

    /** Slides, within a travel of maxWidth, so the content starts dx pixels from the left. */
    public void startAnimtion(int maxWidth, int dx) {
        setScrollLimits(-maxWidth, 0);
        smoothScrollTo(-dx);
    }

    public void startAnimtion(int dx) {
        smoothScrollTo(-dx);
    }
}
