/*
 * Base adapter for AdaptiveLayout that holds a list and hands each item to a subclass's newView.
 * Its notifyDataSetChanged redraws the attached layout instead of notifying observers. The layout
 * must therefore be attached, as AdaptiveLayout.setAdapter does, before any refresh.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.adaptivelayout.AdaptiveLayout;

import java.util.List;

public abstract class AdaptiveLayoutAdapter<T> extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mData;
    private AdaptiveLayout mAdaptiveLayout;

    public AdaptiveLayoutAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mData = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as 0 items.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Doesn't call the superclass, so registered DataSetObservers aren't told; calling this
        // before setmAdaptiveLayout throws NullPointerException.
        mAdaptiveLayout.reDrawLayout();
    }

    public void notifyDataSetChanged(List<T> dataList) {
        // Replaces the list reference, then redraws every item.
        mData = dataList;
        notifyDataSetChanged();
    }

    public void setmAdaptiveLayout(AdaptiveLayout mAdaptiveLayout) {
        this.mAdaptiveLayout = mAdaptiveLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = newView(mContext, convertView, getItem(position), position);
        return convertView;
    }

    public abstract View newView(Context context, View convertView, T object, int position);

}
