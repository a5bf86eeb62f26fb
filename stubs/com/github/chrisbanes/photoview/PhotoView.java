// Stand-in for PhotoView (chrisbanes), which no registry serves: an ImageView (no pinch zoom) that reports taps.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnViewTapListener tapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch-up taps; PhotoView needs a single tap.
        if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null) {
            tapListener.onViewTap(this, event.getX(), event.getY());
        }
        return true;
    }
}
