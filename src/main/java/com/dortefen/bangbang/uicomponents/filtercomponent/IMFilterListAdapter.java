/*
 * Adapts a list of filter options to rows inflated from filter_component_item, each row holding a
 * text view and a separator view. updateDataset replaces the whole list and redraws it. A null
 * list from the constructor or from updateDataset becomes an empty list, so getCount returns 0
 * instead of failing. Item ids are simply the positions.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;

/**
 * The drop-down list of an IMFilterComponent: the options of the open filter, an entity by its name and anything
 * else by its text, with a line between rows.
 */
public class IMFilterListAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<Object> mDataset;

    public IMFilterListAdapter(Context context, ArrayList<Object> dataset) {
        mContext = context;
        // The caller's list is held as given, not copied, so later changes to it show only after
        // notifyDataSetChanged.
        mDataset = dataset == null ? new ArrayList<>() : dataset;
    }

    public void updateDataset(ArrayList<Object> dataset) {
        mDataset = dataset == null ? new ArrayList<>() : dataset;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous row's state, so every view below is set again on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_component_item, parent, false);
        }
        IMTextView text = (IMTextView) convertView.findViewById(R.id.tv_filter_item);
        IMView border = (IMView) convertView.findViewById(R.id.iv_filter_border);
        // Only the first row hides its separator (position 0 gone, 1 and later visible), so lines
        // appear between rows but not above the top one.
        border.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        Object item = mDataset.get(position);
        // Entities show getmName(), and anything else shows String.valueOf, which gives "null" for
        // a null element.
        text.setText(item instanceof BaseFilterEntity ? ((BaseFilterEntity) item).getmName() : String.valueOf(item));
        return convertView;
    }
}
