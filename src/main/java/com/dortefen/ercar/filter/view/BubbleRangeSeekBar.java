/*
 * Draws the parent's two-thumb bar lower down and prints each thumb's value, cut to a whole
 * number, above it. onMeasure leaves room for the text, and each range change a drag reports goes
 * to the parent's listener and then to this class's own.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The price slider: a RangeSeekBar that also shows each thumb's value above it.
 */
public class BubbleRangeSeekBar extends RangeSeekBar {

    public interface OnRangeChangedListener {
        void onRangeChanged(BubbleRangeSeekBar view, float min, float max);
    }

    private OnRangeChangedListener mBubbleListener;

    public BubbleRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a different listener type than the parent's setter, so it overloads rather than
     * replaces it, and both listeners can be set.
     */
    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mBubbleListener = listener;
    }

    @Override
    protected void dispatchRangeChanged(float min, float max) {
        super.dispatchRangeChanged(min, max);
        if (mBubbleListener != null) {
            mBubbleListener.onRangeChanged(this, min, max);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five radii with no padding: the parent centres the bar at 2.5r, the 1.5r shift in onDraw
        // moves it to 4r, and the thumbs end at 5r.
        int height = (int) (mThumbRadius * 5 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, mThumbRadius * 1.5f);
        super.onDraw(canvas);
        canvas.restore();
        float[] range = getCurrentRange();
        float width = getWidth() - 2 * mThumbRadius;
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(mThumbRadius * 1.2f);
        mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        for (float value : range) {
            // Same mapping as the parent's private xOf, so each number is centred over its thumb.
            float x = mThumbRadius + width * (value - getMinValue()) / (getMaxValue() - getMinValue());
            canvas.drawText(String.valueOf((int) value), x, mThumbRadius * 1.5f, mPaint);
        }
    }
}
