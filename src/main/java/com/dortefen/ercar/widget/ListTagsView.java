/*
 * Lays out adapter-supplied views in one left-to-right row, separated by a divider, and shows only
 * the ones that fit the available width. setAdapter keeps its views in a recycler list that
 * mirrors child order and hides unused ones with GONE. onMeasure and onLayout walk the children in
 * that same order and stop at the first GONE child or the first one that overflows, so both passes
 * agree on what shows.
 */
package com.dortefen.ercar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.filter.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ListTagsView extends ViewGroup {

    private int mDividerWidth = 0;
    private List<View> recycler = new ArrayList<>();
    private Adapter mAdapter;

    public ListTagsView(Context context) {
        this(context, null);
    }

    public ListTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = 0;
        int cnt = getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < cnt; i++) {
            View itemView = getChildAt(i);
            // Specs of 0 mean UNSPECIFIED, so each child measures at its wanted size unless its
            // layout params fix one.
            measureChild(itemView, 0, 0);
            if (itemView.getVisibility() == GONE) {
                break;
            }
            int vw = itemView.getMeasuredWidth();
            int vh = itemView.getMeasuredHeight();
            maxHeight = Math.max(vh, maxHeight);
            if (childWidth == 0) {
                childWidth += vw;
            } else {
                childWidth = vw + mDividerWidth + childWidth;
            }
            // Stops at the first child that does not fit, so later, narrower children are never
            // tried.
            if (childWidth > width) {
                childWidth = childWidth - vw;
                break;
            }
        }
        setMeasuredDimension(childWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childWidth = 0;
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {

            View itemView = getChildAt(i);
            if (itemView.getVisibility() == GONE) {
                break;
            }
            int vw = itemView.getMeasuredWidth();
            int vh = itemView.getMeasuredHeight();

            if (childWidth == 0) {
                childWidth += vw;
            } else {
                childWidth = vw + mDividerWidth + childWidth;
            }

            if (childWidth > getMeasuredWidth()) {
                break;
            }

            // childWidth is this child's right edge. With an 8px divider and widths 60 and 40, the
            // children span 0-60 and 68-108.
            itemView.layout(childWidth - vw, 0, childWidth, vh);
        }
    }

    public void setDividerWidth(int dp) {
        // Stored in pixels. Nothing here requests a new layout, so the value applies at the next
        // measure pass.
        mDividerWidth = DisplayUtil.dip2px(getContext(), dp);
    }

    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }

        this.mAdapter = adapter;

        // Views beyond the new count stay GONE. They follow the visible ones in child order, so
        // the measure and layout loops stop before reaching them.
        for (int i = 0; i < recycler.size(); i++) {
            View itemView = recycler.get(i);
            itemView.setVisibility(GONE);
        }

        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (i < recycler.size()) {
                View itemView = recycler.get(i);
                // The returned view is ignored for reused items, so getView must bind data into
                // the view it is given.
                mAdapter.getView(i, itemView, this);
                itemView.setVisibility(VISIBLE);
            } else {
                View itemView = mAdapter.getView(i, null, this);
                if (itemView != null) {
                    recycler.add(itemView);
                }
                // Adding at index i keeps child order in step with the recycler list.
                addView(itemView, i);
                itemView.setVisibility(VISIBLE);
            }
        }
    }

    public static abstract class Adapter {
        public abstract int getCount();

        public abstract View getView(int pos, View item, ViewGroup container);
    }

}
