/*
 * Builds the three-slot filter grid rows by inflating the grid item layout into a
 * FilterLineViewHolder, which looks up the slot views.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.R;

public class FilterLineViewHolderCreator implements ViewHolderCreator {
    @Override
    public RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View over = inflater.inflate(R.layout.car_filter_side_more_grid_item_layout, parent, false);
        return new FilterLineViewHolder(over);
    }

    @Override
    public int getViewType() {
        // Returns the inflated layout's id as the view type.
        return R.layout.car_filter_side_more_grid_item_layout;
    }
}
