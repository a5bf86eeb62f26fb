package com.dortefen.bangbang.uicomponents.DragGridView;

import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The adapter a DragGridView needs: a drag dropped on another cell swaps the two items; subclasses make the cells.
 */
public abstract class DragGridViewAdapter<T> extends BaseAdapter {

    protected final List<T> mData;

    public DragGridViewAdapter(List<T> data) {
        // The list is kept, not copied, so swaps change the caller's list.
        mData = data;
    }

    /**
     * Positions outside the data change nothing.
     */
    public void update(int from, int to) {
        // from == to passes, swaps nothing, and still notifies.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // A swap, not a move: from 0 to 3 turns [a,b,c,d] into [d,b,c,a].
        Collections.swap(mData, from, to);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when it is swapped.
        return position;
    }
}
