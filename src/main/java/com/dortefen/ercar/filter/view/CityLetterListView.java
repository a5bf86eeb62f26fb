/*
 * Draws a vertical strip of index letters by splitting the view's height into equal slots, and
 * turns touches on it into letter selections. setLetters replaces the default labels. onDraw
 * paints each slot and highlights the index held in mChoose. dispatchTouchEvent maps the finger's
 * y position to a slot, updates mChoose and notifies the change listener, and on release clears
 * the highlight and notifies the finish listener. showSearch makes slot 0 draw an icon instead of
 * its text, and both drawing and touch mapping derive slot size from getHeight() and
 * mLetters.length.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.ercar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *城市字母列表
 */
public class CityLetterListView extends View {
    private OnTouchingLetterChangedListener
            onTouchingLetterChangedListener;
    // 字母数组
    private String[] mLetters = {"$","#","#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z" };
    private Paint mPaint = new Paint();
    private boolean mIsShowBkg = false;
    /**
     * Index of the highlighted slot; -1 means none, and it is set back to -1 when the finger is
     * lifted.
     */
    private int mChoose = -1;
    private Context mContext;

    public CityLetterListView(Context context) {
        super(context);
        mContext = context;
    }

    public CityLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CityLetterListView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Sorts the caller's array in place, then inserts "全" at index 1, so the result is one longer
     * than the input; for example {"B","A"} becomes {"A","全","B"}. The input needs at least one
     * element, because inserting at index 1 of an empty list throws IndexOutOfBoundsException. No
     * redraw is requested here.
     */
    public void setLetters(String[] letters) {
        String[] mulLetters = new String[letters.length + 1];

        Arrays.sort(letters);
        List<String> list = Arrays.asList(letters);
        ArrayList<String> muList = new ArrayList(list);
        muList.add(1, "全");

        for(int i = 0; i < muList.size();i++){
            mulLetters[i] = muList.get(i);
        }

        mLetters = mulLetters;
    }

    private boolean mIsShowSearch;
    public void showSearch(){
        mIsShowSearch = true;
    }

    // 重写onDraw方法
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取每一个字母的高度
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 580-pixel view with 29 labels gives 20-pixel slots, and any
        // remainder is left blank at the bottom.
        int singleHeight = height / mLetters.length;

        for (int i = 0; i < mLetters.length; i++) {
            // 设置字体颜色
            mPaint.setColor(Color.parseColor("#77736B"));
            // 设置字体的大小
            if(mLetters.length < 9){
                // Lists with fewer than 9 labels get the larger text size.
                mPaint.setTextSize(mContext.getResources().getDimension(R.dimen.city_letter_big_size));
            }else {
                mPaint.setTextSize(mContext.getResources().getDimension(R.dimen.city_letter_size));
            }

            // 抗锯齿
            mPaint.setAntiAlias(true);
            // 选中高亮
            if (i == mChoose) {
                mPaint.setColor(Color.parseColor("#ff7800"));
            }
            float xPosition = width / 2 - mPaint.measureText(mLetters[i]) / 2;
            // The text baseline sits at the slot's middle, so slot 3 with 20-pixel slots lands at
            // 70.
            float yPosition = singleHeight * i + singleHeight / 2;
            // Slot 0 shows the search drawable instead of its label, placed from the text's x
            // position and a quarter of slot 0's baseline, which is singleHeight/8 from the top.
            if(i == 0 && mIsShowSearch){
                Drawable drawable = getResources()
                        .getDrawable(R.drawable.wb_letter_search_normal);
                drawable.setBounds((int)(xPosition/1.2),(int)(yPosition/4),(int)(xPosition/1.2)
                        +drawable.getIntrinsicWidth(),(int)(yPosition/4)+drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            }else {
                canvas.drawText(mLetters[i], xPosition, yPosition, mPaint);
                // Clears colour, size and anti-aliasing; the loop sets them again before each
                // label, so the highlight colour never carries over to the next slot.
                mPaint.reset();
            }

        }

    }

    /**
     * Handles the whole gesture here and returns true for every event without calling super, so
     * onTouchEvent and click handling are not reached through this view's dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = mChoose;
        final OnTouchingLetterChangedListener listener =
                onTouchingLetterChangedListener;
        final onTouchingLetterFinish onTouchingLetterFinishListener =
                this.onTouchingLetterFinishListener;
        // Maps y to a slot in float math before truncating: y=75 in a 580-pixel view with 29
        // labels gives 3.75, which becomes slot 3.
        final int c = (int) (y / getHeight() * mLetters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (onTouchingLetterFinishListener != null) {
                    onTouchingLetterFinishListener.onTouchingLetterFinish();
                }
                mIsShowBkg = false;
                // Release drops the highlight, and the redraw paints every slot in the normal
                // colour.
                mChoose = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                mIsShowBkg = true;
                // 按下后与移动时一样更新选中字母
            case MotionEvent.ACTION_MOVE:
                // Only a change of slot fires the listener, and mChoose changes only when a
                // listener is set and c lies inside the label range, so touches outside that range
                // are ignored.
                if (oldChoose != c) {
                    if (listener != null) {
                        if (c >= 0 && c < mLetters.length) {
                            listener.onTouchingLetterChanged(mLetters[c]);
                            mChoose = c;
                            invalidate();
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    // ==================声明OnTouchingLetterChangedListener接口并实现==============
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    // ==================声明OnTouchingLetterFinishListener接口并实现==============
    private onTouchingLetterFinish onTouchingLetterFinishListener;

    /**
     * The finish callback runs on every ACTION_UP, whether or not a letter was selected.
     */
    public void setOnTouchingLetterFinish(
            onTouchingLetterFinish onTouchingLetterFinishListener) {
        this.onTouchingLetterFinishListener = onTouchingLetterFinishListener;
    }

    public interface onTouchingLetterFinish {
        void onTouchingLetterFinish();
    }
    // ============end===========声明部分==================================
}
