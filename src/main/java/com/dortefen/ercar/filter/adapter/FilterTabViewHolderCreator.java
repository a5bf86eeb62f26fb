/*
 * Inflates the tab row layout into a FilterTabViewHolder and reports the id of that same layout as
 * its view type, which keeps the type distinct from creators that use other layouts.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.R;

public class FilterTabViewHolderCreator implements ViewHolderCreator {
    @Override
    public RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.car_filter_tab_item, parent, false);
        return new FilterTabViewHolder(view);
    }

    @Override
    public int getViewType() {
        return R.layout.car_filter_tab_item;
    }
}
