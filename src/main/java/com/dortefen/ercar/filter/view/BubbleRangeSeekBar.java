package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The price range bar: a RangeSeekBar that also writes each thumb's value above it.
 */
public class BubbleRangeSeekBar extends RangeSeekBar {

    public interface OnRangeChangedListener {
        void onRangeChanged(BubbleRangeSeekBar rangeSeekBar, float minValue, float maxValue);
    }

    private OnRangeChangedListener mBubbleListener;

    public BubbleRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mBubbleListener = listener;
    }

    @Override
    protected void notifyRangeChanged() {
        super.notifyRangeChanged();
        if (mBubbleListener != null) {
            mBubbleListener.onRangeChanged(this, mLeftValue, mRightValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(28);
        mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        canvas.drawText(String.valueOf((int) mLeftValue), xOf(mLeftValue), getHeight() / 2f - 24, mPaint);
        canvas.drawText(String.valueOf((int) mRightValue), xOf(mRightValue), getHeight() / 2f - 24, mPaint);
    }
}
