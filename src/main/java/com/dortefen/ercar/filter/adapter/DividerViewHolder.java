/*
 * Wraps a divider row's view as a RecyclerView holder, with no extra fields.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerViewHolder extends RecyclerView.ViewHolder {
    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}
