// Stand-in for chrisbanes PhotoView, which only JitPack serves:
// an ImageView (no pinch zoom) that reports a tap with where it happened.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private float lastX, lastY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onViewTap(v, lastX, lastY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}
