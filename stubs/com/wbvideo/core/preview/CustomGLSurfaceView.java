// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: the camera preview surface (a plain
// view; no camera frames are drawn on the JVM).
package com.wbvideo.core.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomGLSurfaceView extends View {
    public CustomGLSurfaceView(Context context) {
        super(context);
    }

    public CustomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
