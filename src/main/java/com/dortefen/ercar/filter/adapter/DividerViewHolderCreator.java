/*
 * Builds divider rows by inflating the divider layout into a DividerViewHolder; the parent only
 * supplies layout params.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.R;

public class DividerViewHolderCreator implements ViewHolderCreator {
    @Override
    public RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View sideView = inflater.inflate(R.layout.car_filter_side_more_divider_layout, parent, false);
        DividerViewHolder sideViewHolder = new DividerViewHolder(sideView);
        return sideViewHolder;
    }

    @Override
    public int getViewType() {
        // The inflated layout's id doubles as the view type.
        return R.layout.car_filter_side_more_divider_layout;
    }
}
