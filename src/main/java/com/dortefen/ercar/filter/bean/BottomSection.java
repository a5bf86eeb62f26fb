/*
 * Section that adds one spacer row to a list, drawn with the divider view holder and sized to full
 * width by 30 dp.
 */
package com.dortefen.ercar.filter.bean;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dortefen.ercar.filter.adapter.DividerViewHolder;
import com.dortefen.ercar.filter.utils.DisplayUtil;

public class BottomSection extends Section {

    public BottomSection(ActionListener listener) {
        super(listener);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The layout params are replaced on every bind, so a recycled holder always ends up 30 dp
        // tall, converted to pixels for the screen density by DisplayUtil.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(holder.itemView.getContext(), 30)));
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getItemViewHolderClass(int position) {
        return DividerViewHolder.class;
    }
}
