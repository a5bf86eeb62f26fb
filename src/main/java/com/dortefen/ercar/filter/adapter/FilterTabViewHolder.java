/*
 * Holds the title text and close icon of one filter tab row, looked up once from the inflated tab
 * layout so binding code can reach them directly.
 */
package com.dortefen.ercar.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;

public class FilterTabViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView closeView;

    public FilterTabViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_tab_title);
        closeView = (ImageView) itemView.findViewById(R.id.iv_tab_close);
    }
}
