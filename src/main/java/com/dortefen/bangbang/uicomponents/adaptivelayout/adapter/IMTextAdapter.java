/*
 * Shows each string as a TextView item inflated from item_text, for use in AdaptiveLayout.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.List;

public class IMTextAdapter extends AdaptiveLayoutAdapter<String> {
    /**
     * Set only here; notifyDataSetChanged(List) replaces the base-class list, not this one.
     */
    private List<String> dataList;
    private ViewHolder mViewHolder;

    public IMTextAdapter(Context context, List<String> list) {
        super(context, list);
        dataList = list;
    }

    @Override
    public View newView(Context context, View convertView, String t, int position) {
        // AdaptiveLayout passes a null convertView, so each redraw inflates a new view and tags it
        // with its holder.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_text, null);
            mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(mViewHolder);
        }
        // Reading the tag back covers both new and passed-in views.
        mViewHolder = (ViewHolder) convertView.getTag();
        // Use the item passed in, so data replaced via notifyDataSetChanged(List) is shown
        mViewHolder.mTextView.setText(t);
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }

}
