/*
 * Holds a three-slot row for a RecyclerView. The left, middle and right text views, icons and
 * containers are stored under keys 0, 1 and 2, so a binder can loop over the slots by index. It
 * also builds one small outlined oval drawable for each slot.
 */
package com.dortefen.ercar.filter.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.utils.DisplayUtil;

public class FilterLineViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<TextView> mTextViewArray = new SparseArray<>();
    public SparseArray<ImageView> mImageViewArray = new SparseArray<>();
    public SparseArray<View> mLayoutArray = new SparseArray<>();
    public SparseArray<GradientDrawable> mDrawableArray = new SparseArray<>();

    public FilterLineViewHolder(View itemView) {
        super(itemView);
        mTextViewArray.put(0, (TextView) itemView.findViewById(R.id.tv_left_select_item));
        mTextViewArray.put(1, (TextView) itemView.findViewById(R.id.tv_middle_select_item));
        mTextViewArray.put(2, (TextView) itemView.findViewById(R.id.tv_right_select_item));
        mImageViewArray.put(0, (ImageView) itemView.findViewById(R.id.iv_left_select_icon));
        mImageViewArray.put(1, (ImageView) itemView.findViewById(R.id.iv_middle_select_icon));
        mImageViewArray.put(2, (ImageView) itemView.findViewById(R.id.iv_right_select_icon));
        mLayoutArray.put(0,itemView.findViewById(R.id.rl_left_select));
        mLayoutArray.put(1,itemView.findViewById(R.id.rl_middle_select));
        mLayoutArray.put(2,itemView.findViewById(R.id.rl_right_select));

        // This value is passed as both width and height, so each oval is 10dp across.
        int radius = DisplayUtil.dip2px(itemView.getContext(),10);
        int mStrokeColor = Color.parseColor("#C9C9C9");
        // Each slot gets its own GradientDrawable instance, so changing one slot's drawable leaves
        // the others unchanged; the stroke is 1px wide in the gray parsed above.
        for(int i=0; i<3; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setSize(radius,radius);
            drawable.setStroke(1, mStrokeColor);
            mDrawableArray.put(i,drawable);
        }
    }
}
