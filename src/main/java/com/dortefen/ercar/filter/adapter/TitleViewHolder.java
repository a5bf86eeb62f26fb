/*
 * Keeps the left title, the right selected-item text and the expand icon of a title row, found
 * once from the inflated view so binding code can set them without further lookups.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvLeft;
    public TextView mTvRight;
    public ImageView mIcon;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mTvLeft=itemView.findViewById(R.id.tv_filter_parent_title);
        mTvRight=itemView.findViewById(R.id.tv_selected_item);
        mIcon=itemView.findViewById(R.id.iv_expand_icon);
    }
}
