package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range between min and max in whole steps (cells); the thumbs keep at least
 * "reserve" apart. Tells the listener each change made by touch.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar rangeSeekBar, float minValue, float maxValue);
    }

    protected float mMin = 0;
    protected float mMax = 100;
    protected float mReserve = 0;
    protected int mCells = 100;
    protected float mLeftValue = 0;
    protected float mRightValue = 100;
    private boolean mDraggingLeft;
    private OnRangeChangedListener mListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bounds, the least distance between the thumbs and the number of steps. */
    public void setRules(float min, float max, float reserve, int cells) {
        mMin = min;
        mMax = max;
        mReserve = reserve;
        mCells = cells > 0 ? cells : 1;
        mLeftValue = min;
        mRightValue = max;
        invalidate();
    }

    public float getMinValue() {
        return mMin;
    }

    public float getMaxValue() {
        return mMax;
    }

    /** Puts the thumbs at these values, kept inside the bounds. */
    public void setValue(float left, float right) {
        mLeftValue = Math.max(mMin, Math.min(left, mMax));
        mRightValue = Math.max(mLeftValue, Math.min(right, mMax));
        invalidate();
    }

    /** The values of the left and right thumb. */
    public float[] getCurrentRange() {
        return new float[]{mLeftValue, mRightValue};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    protected void notifyRangeChanged() {
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue);
        }
    }

    private float valueAt(float x) {
        float left = getPaddingLeft();
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float fraction = Math.max(0, Math.min(1, (x - left) / width));
        float step = (mMax - mMin) / mCells;
        return mMin + Math.round(fraction * mCells) * step;
    }

    protected float xOf(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (mMax == mMin ? 0 : (value - mMin) / (mMax - mMin) * width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDraggingLeft = Math.abs(value - mLeftValue) <= Math.abs(value - mRightValue);
        }
        if (mDraggingLeft) {
            mLeftValue = Math.min(value, mRightValue - mReserve);
        } else {
            mRightValue = Math.max(value, mLeftValue + mReserve);
        }
        invalidate();
        notifyRangeChanged();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(6);
        mPaint.setColor(0xFFD7E0E1);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mPaint);
        mPaint.setColor(0xFFEE9600);
        canvas.drawLine(xOf(mLeftValue), y, xOf(mRightValue), y, mPaint);
        canvas.drawCircle(xOf(mLeftValue), y, 16, mPaint);
        canvas.drawCircle(xOf(mRightValue), y, 16, mPaint);
    }
}
