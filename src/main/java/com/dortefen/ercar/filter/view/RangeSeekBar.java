/*
 * Keeps two thumb values inside [mMin, mMax], snaps them to mCells equal steps, and draws a gray
 * track with a colored span and circles between the thumbs. Touches pick a thumb on down and move
 * it on move and up, reporting through dispatchRangeChanged; setRules and setValue report nothing.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-thumb slider over [min, max] cut into cells (whole steps); the thumbs keep at least "reserve" apart.
 * Dragging a thumb reports the new range to the listener.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    private float mMin = 0, mMax = 100, mReserve = 0;
    private int mCells = 100;
    private float mLeft = 0, mRight = 100;
    /**
     * Cleared to 0 on up or any other action, so a move without a down moves no thumb.
     */
    private int mDragging = 0; // -1 left thumb, 1 right thumb
    private OnRangeChangedListener mListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mThumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels; the track is inset by this radius at both ends so the end circles fit
        // the view.
        mThumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /** The range, the least gap between the thumbs and the number of steps; the thumbs go to the ends. */
    public void setRules(float min, float max, float reserve, int cells) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min: " + min + ", " + max);
        }
        mMin = min;
        mMax = max;
        mReserve = reserve;
        // At least one cell, so the step in snap stays finite.
        mCells = Math.max(cells, 1);
        mLeft = min;
        mRight = max;
        invalidate();
    }

    /** Puts the thumbs at these values, clamped to the range and snapped to the cells. */
    public void setValue(float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("min greater than max: " + min + ", " + max);
        }
        mLeft = snap(min);
        mRight = snap(max);
        invalidate();
    }

    public float getMinValue() {
        return mMin;
    }

    public float getMaxValue() {
        return mMax;
    }

    /** The values of the two thumbs. */
    public float[] getCurrentRange() {
        return new float[]{mLeft, mRight};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    /** Tells the listener; subclasses with their own listener type override it. */
    protected void dispatchRangeChanged(float min, float max) {
        if (mListener != null) {
            mListener.onRangeChanged(this, min, max);
        }
    }

    private float snap(float value) {
        float clamped = Math.max(mMin, Math.min(mMax, value));
        // Example: range 0 to 100 with 20 cells gives step 5; 37.4 is 7.48 steps, rounds to 7 and
        // snaps to 35.
        float step = (mMax - mMin) / mCells;
        return mMin + Math.round((clamped - mMin) / step) * step;
    }

    private float xOf(float value) {
        float width = getWidth() - 2 * mThumbRadius;
        // Example: a 372px view with a 36px radius leaves 300px of track, so 50 of 0..100 lands at
        // 36 + 150 = 186.
        return mThumbRadius + width * (value - mMin) / (mMax - mMin);
    }

    private float valueOf(float x) {
        float width = getWidth() - 2 * mThumbRadius;
        // Inverse of xOf; before layout the width is 0 and every touch reads as mMin.
        return width <= 0 ? mMin : mMin + (x - mThumbRadius) / width * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(mThumbRadius / 4);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mPaint);
        mPaint.setColor(Color.rgb(0xFF, 0x55, 0x2E));
        canvas.drawLine(xOf(mLeft), y, xOf(mRight), y, mPaint);
        canvas.drawCircle(xOf(mLeft), y, mThumbRadius, mPaint);
        canvas.drawCircle(xOf(mRight), y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = snap(valueOf(event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb, the left on a tie unless the touch is past the right
                // one. Example: with both thumbs at 80, a touch at 90 ties but is past 80, so the
                // right thumb moves.
                mDragging = Math.abs(value - mLeft) <= Math.abs(value - mRight) && value <= mRight ? -1 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                // True on down is what makes the view receive the following moves and up.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDragging < 0) {
                    // Keeps the thumbs reserve apart: with reserve 10 and the right thumb at 60, a
                    // drag to 55 leaves the left at 50.
                    mLeft = Math.min(value, mRight - mReserve);
                } else if (mDragging > 0) {
                    mRight = Math.max(value, mLeft + mReserve);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mDragging = 0;
                }
                invalidate();
                dispatchRangeChanged(mLeft, mRight);
                return true;
            default:
                // Other actions, such as a cancel, end the drag without moving a thumb.
                mDragging = 0;
                return true;
        }
    }
}
