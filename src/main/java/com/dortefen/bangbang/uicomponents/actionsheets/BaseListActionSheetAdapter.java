package com.dortefen.bangbang.uicomponents.actionsheets;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a ListActionSheet: holds the rows the sheet is given; subclasses make the row views.
 */
public abstract class BaseListActionSheetAdapter<T> extends BaseAdapter {

    /**
     * Never null: setDataArray swaps a null list for an empty one.
     */
    protected List<T> mDataArray = new ArrayList<>();

    public void setDataArray(List<T> dataArray) {
        // A given list is kept, not copied, so later changes to it show after the next notify.
        mDataArray = dataArray == null ? new ArrayList<T>() : dataArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataArray.size();
    }

    @Override
    public T getItem(int position) {
        return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position.
        return position;
    }
}
