/*
 * An ImageView that, just before drawing, swaps in a plain white drawable when the bitmap it would
 * show has already been recycled, because drawing a recycled bitmap on a Canvas throws. getBitmap
 * finds that bitmap by unwrapping container drawables down to their current child.
 */
package com.dortefen.ercar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RecycleImageView extends AppCompatImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap != null && bitmap.isRecycled()) {
            setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        super.onDraw(canvas);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof DrawableContainer) {
            // Containers such as state lists show one child at a time, so only the current child
            // is checked. Any other drawable type yields null and is drawn unchanged.
            return getBitmap(drawable.getCurrent());
        }
        return null;
    }
}
