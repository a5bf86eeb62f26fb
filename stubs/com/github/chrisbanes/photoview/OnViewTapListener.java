// Stand-in for PhotoView (chrisbanes), which no registry serves: hears a tap on the picture.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
