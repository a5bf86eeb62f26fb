/*
 * Backs a list of filter options. Each row shows the item's getmName() when it is a
 * BaseFilterEntity, or the item itself when it is a String; any other type leaves the text as it
 * was. Rows reuse a ViewHolder kept in the view's tag. Each text view gets the shared click
 * listener and carries its item as its tag.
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
 * 筛选bar的扩展list适配器
 *
 */
public class IMExFilterListAdapter<T> extends BaseAdapter {

	private Context mContext;
	private ArrayList<T> mDataset;
    private View.OnClickListener mOnClickListener;

	public IMExFilterListAdapter(Context context) {
		// With this constructor a list must be supplied through updateDataset before the list view
		// calls getCount, which reads the dataset's size directly.
		this(context, null);
	}

	public IMExFilterListAdapter(Context context, ArrayList<T> dataset) {
		mContext = context;
		mDataset = dataset;
	}

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

	/**
	 * Keeps the given list by reference and asks the list view to rebind every visible row.
	 */
	public void updateDataset(ArrayList<T> dataset) {
		mDataset = dataset;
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
		// The id is the position, so ids change whenever the dataset changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_component_item, arg2, false);
			holder = new ViewHolder();
			holder.tv_filter_item = (IMTextView) convertView.findViewById(R.id.tv_filter_item);
			holder.iv_filter_border = (IMView) convertView.findViewById(R.id.iv_filter_border);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row keeps its old visibility; the first row
		// hides its divider, so dividers appear only between rows.
		if (position == 0) {
			holder.iv_filter_border.setVisibility(View.GONE);
		} else {
			holder.iv_filter_border.setVisibility(View.VISIBLE);
		}
		// Guards against a position beyond the current list.
		if (mDataset.size() > position) {
			T filterItemEntity = mDataset.get(position);
			if(filterItemEntity instanceof BaseFilterEntity){
			    BaseFilterEntity baseFilterEntity = (BaseFilterEntity)filterItemEntity;
                holder.tv_filter_item.setText(baseFilterEntity.getmName());
            }else if(filterItemEntity instanceof String){
                holder.tv_filter_item.setText(filterItemEntity.toString());
		    }
		    // The listener and tag are set again on every bind, so a recycled row never reports
		    // the item it showed before.
		    holder.tv_filter_item.setOnClickListener(mOnClickListener);
		    holder.tv_filter_item.setTag(filterItemEntity);
		}
		return convertView;
	}

	static class ViewHolder {
		IMTextView tv_filter_item;
		IMView iv_filter_border;
	}
}
