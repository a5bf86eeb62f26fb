/*
 * Draws a drawable through a matrix built from two parts: baseMatrix fits the picture into the
 * padded content area, and zoomMatrix holds pinch zoom, double-tap zoom and panning in view
 * coordinates. Touches feed a ScaleGestureDetector and a GestureDetector, whose callbacks change
 * zoomMatrix and call apply(); apply() combines the two matrices and hands the result to the
 * ImageView. A new drawable, a size change or a requested scale type rebuilds the base and drops
 * the zoom.
 */
package car.wuba.saas.ui.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView whose picture the user can zoom (pinch, or double tap between fitted and 2.5x) and pan
 * while zoomed. At 1x the picture is fitted centred (CENTER_INSIDE leaves a small one unscaled); a
 * disabled view does not zoom.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleType fitType; // set by the super constructor from XML; null behaves as FIT_CENTER
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super.setScaleType goes straight to ImageView, so the view always draws with MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below DOUBLE_TAP_SCALE the target is 2.5x, otherwise 1x, expressed as a factor
                // on the current scale. At 1x the factor is 2.5; at 3x it is 1/3, which returns
                // the picture to fitted.
                zoomBy((scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging pans only while zoomed. At 1x the drag is consumed but the picture does
                // not move.
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
            resetMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one with no picture, falls back to ImageView's own touch handling.
        if (!isEnabled() || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // a zoomed picture keeps the touch for panning; at 1x a pager may take the swipe
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        return true;
    }

    /**
     * Reads the x scale of zoomMatrix. That matrix is only ever scaled uniformly and translated,
     * so this value is the zoom level, which is 1 after a reset.
     */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        // The requested scale is clamped to the range 1 to 3 and the factor recomputed from the
        // result. For example, at 2.5x a pinch factor of 1.5 asks for 3.75x, which is clamped to
        // 3x and applied as 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        zoomMatrix.postScale(factor, factor, x, y);
        apply();
    }

    private void resetMatrix() {
        // The super constructor may call setImageDrawable or setScaleType before this class's
        // fields are initialised, while the matrices are still null. A null scaleDetector marks
        // that phase.
        if (scaleDetector == null) {
            return; // called by the super constructor
        }
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // The content area excludes padding, which ImageView adds when it draws. With no drawable,
        // an empty area or no intrinsic size, the base stays identity.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            // For example, take a 200x100 picture in a 400x400 area. With CENTER_INSIDE it stays
            // unscaled and is moved by (100, 150); otherwise ScaleToFit.CENTER scales it by 2 to
            // 400x200 and moves it down by 100.
            if (fitType == ScaleType.CENTER_INSIDE && src.width() <= width && src.height() <= height) {
                baseMatrix.setTranslate((width - src.width()) / 2f, (height - src.height()) / 2f);
            } else {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    private void apply() {
        // At 1x any leftover pan is dropped, so the picture returns to its fitted position.
        if (getScale() <= 1f) {
            zoomMatrix.reset();
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the base, in view coordinates, which are the
        // coordinates the detectors report for their focus points.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
