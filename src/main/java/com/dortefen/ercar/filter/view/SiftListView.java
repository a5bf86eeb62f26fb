/*
 * ListView that, once setInterceptTouchEvent has been called, takes over a touch gesture only when
 * the drag is mostly vertical, leaving horizontal drags to its children. Interception is decided
 * by a GestureDetector driven by YScrollDetector; before that call the list behaves like a plain
 * ListView.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 开启拦截后，只在纵向滑动时拦截触摸事件的ListView
 */
public class SiftListView extends ListView {

    private boolean isInterceptTouchEvent;

    private GestureDetector mGestureDetector;

    public SiftListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SiftListView(Context context) {
        super(context);
    }

    /**
     * Must be called to turn the vertical-only interception on; it also removes the fading edges.
     */
    public void setInterceptTouchEvent() {
        setFadingEdgeLength(0);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        isInterceptTouchEvent = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isInterceptTouchEvent) {
            // super still runs so ListView keeps its own touch tracking, but only the detector's
            // answer is returned.
            super.onInterceptTouchEvent(ev);
            return mGestureDetector.onTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Tells whether the current gesture still counts as vertical; onDown resets it for each
         * new gesture.
         */
        private boolean mDistanceY;

        @Override
        public boolean onDown(MotionEvent e) {
            mDistanceY = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.e("jj", "distanceY:" + distanceY + ",distanceX:" + distanceX);
            // Once a scroll step is judged not vertical, the rest of that gesture is never
            // intercepted.
            if (!mDistanceY) {
                return false;
            }
            // Vertical means |dy| is more than 1.5 times |dx|: dy=4, dx=2 gives 8 > 6 and
            // intercepts, while dy=3, dx=2 gives 6 > 6, which is false.
            if (Math.abs(2 * distanceY) > Math.abs(3 * distanceX)) {
                mDistanceY = true;
            } else {
                mDistanceY = false;
            }
            return mDistanceY;
        }
    }
}
