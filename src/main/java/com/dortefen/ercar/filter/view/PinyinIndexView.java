/*
 * Draws a vertical strip of index letters and turns a finger's vertical position into a letter
 * selection. setLetters supplies the entries, and onDraw gives each entry an equal slice of the
 * height, drawing a "$" entry as an icon instead of text. dispatchTouchEvent maps each touch to a
 * slice, highlights that slice and calls performSelected, which notifies OnItemSelectedListener
 * and asks OverlayViewListener to show the letter. mDismissOverlayRunnable hides the overlay 800
 * ms after the latest selection, or the overlay is hidden at once on detach. The strip is
 * transparent at rest and partly visible while touched.
 */
package com.dortefen.ercar.filter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.others.WubaHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧列表索引布局
 */

public class PinyinIndexView extends View {

    public static final String SEARCH_LETTER = "$";
    public static final String OCCUPY_LEETER = "#";

    private List<String> mLetters = new ArrayList<>();
    private Paint mPaint = new Paint();
    /**
     * Holds the slice under the finger, or -1 when the strip is not touched; onDraw highlights the
     * letter at this index.
     */
    private int mTouchIndex = -1;
    private OnItemSelectedListener mListener;
    private boolean mIsHighApi;
    private OverlayViewListener overlayViewListener;
    private int mDrawbleId = R.drawable.city_locate_icon;

    /**
     * This handler reports itself finished once the context is null or its Activity is finishing.
     */
    private WubaHandler mHandler = new WubaHandler() {

        @Override
        public boolean isFinished() {
            if (getContext() == null) {
                return true;
            } else if (getContext() instanceof Activity) {
                return ((Activity) getContext()).isFinishing();
            }
            return false;
        }
    };

    private Runnable mDismissOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            removeOverlayView();
        }
    };

    public PinyinIndexView(Context context) {
        super(context);
        init();
    }

    public PinyinIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PinyinIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setOverlayViewListener(OverlayViewListener overlayViewListener) {
        this.overlayViewListener = overlayViewListener;
    }

    public void setLetters(List<String> letters) {
        // A null list is ignored, so the previous letters stay.
        if(letters == null){
            return;
        }
        mLetters = letters;
        invalidate();
    }

    /**
     * Only the id is stored here, with no invalidate; the new icon appears on the next draw of the
     * "$" entry.
     */
    public void setLocationImgResId(int resId){
        mDrawbleId = resId;
    }

    @SuppressLint("NewApi")
    private void init() {
        // Above API 10 the view alpha hides the strip; on older releases only the background is
        // made transparent.
        mIsHighApi = isHighApi();
        if (mIsHighApi) {
            setAlpha(0.0f);
        } else {
            getBackground().setAlpha(0);
        }

    }

    private boolean isHighApi() {
        return Build.VERSION.SDK_INT > 10;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mLetters.size();
        if (count == 0) {
            return;
        }

        int height = getHeight();
        int width = getWidth();
        // This uses integer division: with a height of 540 and 27 letters each slice is 20 px, and
        // any remainder is left empty at the bottom.
        int itemHeight = height / count;

        for (int i = 0; i < count; i++) {
            mPaint.setColor(getResources().getColor(R.color.city_item_letter_color));
            float textSize = getResources().getDimension(mLetters.size() < 9 ? R.dimen.city_letter_big_size : R.dimen.city_letter_size);
            mPaint.setTextSize(textSize);
            mPaint.setAntiAlias(true);

            if (i == mTouchIndex) {
                mPaint.setColor(Color.parseColor("#ff7800"));
            }
            // The text is centered horizontally, and its baseline sits at the middle of the slice;
            // for i of 5 and a slice of 20, yPos is 110.
            float xPos = width / 2 - mPaint.measureText(mLetters.get(i)) / 2;
            float yPos = itemHeight * i + itemHeight / 2;
            if(SEARCH_LETTER.equals(mLetters.get(i))){
                Drawable drawable = getResources().getDrawable(mDrawbleId);
                // The icon is placed from scaled-down text coordinates: an xPos of 15 gives a left
                // of 12, and a yPos of 10 gives a top of 2.
                int left = (int)(xPos / 1.2);
                int top = (int)(yPos / 4);
                drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + + drawable.getIntrinsicHeight());
                drawable.draw(canvas);

            }else {
                canvas.drawText(mLetters.get(i), xPos, yPos, mPaint);
                // Reset clears the highlight color and the text settings; each loop sets them
                // again.
                mPaint.reset();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int letterItemSize = mLetters.size();
        if (letterItemSize == 0) {
            // With no letters, every event is still consumed, but nothing is selected or shown.
            return true;
        }

        final int action = event.getAction();
        final float y = event.getY();
        // The slice index comes from y: a y of 100 on a 540 px view with 27 letters gives 5. A y
        // below the view gives an index past the end, which performSelected ignores, and a small
        // negative y truncates to 0.
        final int index = (int) (y / getHeight() * letterItemSize);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHighApi) {
                    setAlpha(0.0f);
                } else {
                    getBackground().setAlpha(0);
                }

                mTouchIndex = -1;
                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                if (mIsHighApi) {
                    setAlpha(0.3f);
                } else {
                    getBackground().setAlpha(70);
                }
                if (mListener != null) {
                    mListener.onTouchDown();
                }
                // Selection runs on the down event itself; mTouchIndex is stored even when it is
                // out of range, and then no letter is highlighted.
                performSelected(index);
                mTouchIndex = index;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves within the same slice are skipped, so the listener and the overlay timer
                // fire once per slice change.
                if (mTouchIndex != index) {
                    performSelected(index);
                    mTouchIndex = index;
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Returning true tells the framework that this view applies the alpha itself, here only to
        // its background.
        getBackground().setAlpha(alpha);
        return true;
    }

    private void performSelected(int index) {
        if (index < 0 || index >= mLetters.size()) {
            return;
        }
        String letter = mLetters.get(index);
        showOverlay(letter);
        if (mListener != null) {
            mListener.onSelected(index, letter);
        }
    }

    private void showOverlay(String letter) {
        if (overlayViewListener != null) {
            overlayViewListener.onShowView(letter);
        }
        // Any pending hide is cancelled and posted again, so the overlay stays until 800 ms after
        // the last selection.
        mHandler.removeCallbacks(mDismissOverlayRunnable);
        mHandler.postDelayed(mDismissOverlayRunnable, 800);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending hide is cancelled and the overlay hidden at once, so no callback runs after
        // the view is detached.
        mHandler.removeCallbacks(mDismissOverlayRunnable);
        removeOverlayView();
        super.onDetachedFromWindow();
    }

    private void removeOverlayView() {
        if (overlayViewListener != null) {
            overlayViewListener.onHideView();
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(int index, String letter);

        void onTouchDown();
    }

    public interface OverlayViewListener {
        void onShowView(String letter);

        void onHideView();
    }
}
