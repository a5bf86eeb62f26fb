/*
 * Builds TitleViewHolder rows from the title layout and uses that layout's id as the view type,
 * which SectionAdapter maps back to this creator when it creates rows.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.R;

public class TitleViewHolderCreator implements ViewHolderCreator {
    @Override
    public RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.car_filter_side_more_title_layout, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public int getViewType() {
        return R.layout.car_filter_side_more_title_layout;
    }
}
