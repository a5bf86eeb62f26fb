/*
 * A RecyclerView whose upward canScrollVertically answer also counts a first child whose top sits
 * above the view's top edge as scrollable.
 */
package com.dortefen.ercar.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // This equals original || (first child exists && its top < 0). For example, a top of
            // -12 returns true even when the base class says false, while an empty list or a top
            // of 0 or more returns the base answer.
            return !(!original && (getChildAt(0) == null ||
                            getChildAt(0).getTop() >= 0));
        }
        return super.canScrollVertically(direction);
    }
}
