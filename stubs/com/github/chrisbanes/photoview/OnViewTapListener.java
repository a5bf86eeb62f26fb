// Stand-in for chrisbanes PhotoView, which only JitPack serves:
// told about a single tap on the photo.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
