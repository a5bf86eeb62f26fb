package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A stacked filter panel: its content slides in from the right and stays shifted by the scroll the view stack
 * gives it, so the panel below shows in the uncovered part and takes the touches there.
 */
public class SiftSlidingPanelLayout extends SiftScrollableViewGroup {

    public SiftSlidingPanelLayout(Context context) {
        super(context);
    }

    public SiftSlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts off screen (maxWidth to the right) and slides to the scroll dx. */
    public void startAnimtion(int maxWidth, int dx) {
        // The panel first jumps fully off to the right so the slide always starts from outside,
        // then animates to dx.
        translateScrollTo(-maxWidth);
        smoothScrollTo(dx);
    }

    /** Slides from where it is to the scroll dx. */
    public void startAnimtion(int dx) {
        smoothScrollTo(dx);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // left of the shifted content the panel is empty: let the touch fall through
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < -getScrollX()) {
            // Refusing the down event hands the whole gesture to the views below, so its later
            // events never reach this panel.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the panel's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child fills the whole panel; the shift comes only from the scroll, never from
            // the layout.
            child.layout(0, 0, r - l, b - t);
        }
    }
}
