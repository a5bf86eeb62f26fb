/*
 * Draws a vertical strip of index keys, one evenly sized row per Letter, and turns touches on it
 * into callbacks naming the key under the finger. On press, dispatchTouchEvent sets the shared hit
 * flag, which tints the background in onDraw and lets onHit report keys. Release or cancel clears
 * the flag. Width defaults to 24dp, and height follows the parent's spec.
 */
package com.dortefen.ercar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.ercar.filter.utils.DisplayUtil;

import java.util.List;

public class LetterIndexView extends View {
    private List<Letter> letters = null;
    private Paint paint = new Paint();
    private boolean hit;
    private OnTouchingLetterChangedListener touchingLetterChangedListener;
    /**
     * 24dp converted to pixels. This width is used when the parent leaves the width open, and it
     * is the cap under AT_MOST.
     */
    private final int DEFAULT_WIDTH; //默认宽度

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#565656"));
        DEFAULT_WIDTH = DisplayUtil.dip2px(context, 24);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        setMeasuredDimension(getWidthSize(wms), getDefaultSize(getSuggestedMinimumHeight(), hms));
    }

    private int getWidthSize(int wms) {
        int wspecMode = MeasureSpec.getMode(wms);
        int wspecSize = MeasureSpec.getSize(wms);
        switch (wspecMode) {
            case MeasureSpec.AT_MOST:
                // For example, a 100px limit with a 72px default gives 72, and a 50px limit gives
                // 50.
                return wspecSize >= DEFAULT_WIDTH ? DEFAULT_WIDTH : wspecSize;
            case MeasureSpec.EXACTLY:
                return wspecSize;
            default:
                return DEFAULT_WIDTH;
        }
    }

    public void setLetters(List<Letter> list) {
        letters = list;
        // Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false when there are no letters lets the touch reach other views.
        if (letters == null || letters.size() < 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hit = true;
                onHit(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onHit(event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hit = false;
                if (touchingLetterChangedListener != null) {
                    touchingLetterChangedListener.onCancel();
                }
                break;
        }
        // Redraws so the highlight background appears on press and disappears on release.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters == null || letters.size() < 1) {
            return;
        }

        if (hit) {
            canvas.drawColor(Color.parseColor("#bababa"));
        }

        // Each key gets an equal slice of the height. Its baseline sits at the slice top plus the
        // 10dp text size.
        float height = (float) getHeight() / letters.size();
        float width = getWidth();

        float textSize=DisplayUtil.dip2px(getContext(),10);
        paint.setTextSize(textSize);
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i).key, width / 2, i * height + (textSize), paint);
        }
    }

    private void onHit(float y) {
        if (!hit || touchingLetterChangedListener == null) {
            return;
        }

        // Maps touch y to a row. With height 500 and 25 letters, y 130 gives 130/500*25 = 6.5,
        // which is cut to 6. Touches above or below the view are clamped to the first or last
        // letter.
        int index = (int) (y / getHeight() * letters.size());
        index = Math.max(index, 0);
        index = Math.min(index, letters.size() - 1);
        // Reports the letter's stored index, not its row position.
        touchingLetterChangedListener.onHit(letters.get(index).key, letters.get(index).index);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener touchingLetterChangedListener) {
        this.touchingLetterChangedListener = touchingLetterChangedListener;
    }

    public static class Letter {
        public String key;
        public int index;

        public Letter(String key, int index) {
            this.key = key;
            this.index = index;
        }
    }

    /**
     * onHit fires on every move while pressed, so the same key can repeat. onCancel follows each
     * release or cancel.
     */
    public interface OnTouchingLetterChangedListener {
        void onHit(String key, int index);

        void onCancel();
    }
}
