/*
 * A GridView that takes its height from all of its rows instead of the height its parent offers,
 * so every item is laid out at once; width is measured as usual.
 */
package com.dortefen.ercar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * MeasureSpec.AT_MOST 
         * 子控件需要多大尺寸就是多大尺寸，
         * 但不能超过父控件尺寸
         * 
         * Integer.MAX_VALUE >> 2 ：int最大值的四分之一
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        
        // A MeasureSpec keeps its size in the low 30 bits, so this shifted value fits without
        // disturbing the mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
