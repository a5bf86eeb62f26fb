/*
 * Base list adapter that binds each row's title to the text a subclass returns from
 * displayContent(position) and draws one selected row in a highlight color. The selection is set
 * through notifyDataSetChanged(int), which stores it and redraws, and -1 means no row is
 * highlighted.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.singlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;

public abstract class SingleSelectorAdapter<T> extends BaseAdapter {

	/**
	 * Starts empty so getCount is 0 before setData; setData keeps the caller's list itself, not a
	 * copy.
	 */
	protected ArrayList<T> mData = new ArrayList<T>();
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mSelectedPosition = -1;
	
	public SingleSelectorAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.actionsheet_single_listitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTitle = (IMTextView) convertView.findViewById(R.id.selector_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String content = displayContent(position);
		viewHolder.mTitle.setText(content);
		// Color is set on every bind because recycled views keep their last color; with selection
		// 2, row 2 gets the select color and every other row the normal color.
		if (mSelectedPosition == -1) {
			viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
		} else {
			if (position == mSelectedPosition) {
				viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_select_color));
			} else {
				viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
		public IMTextView mTitle;
	}
	
	/**
	 * 要展示的数据
	 * 子类继承，需返回展示的字段data的index=position的值
	 */
	public abstract String displayContent(int position);

	public void setData(ArrayList<T> dataList) {
		this.mData = dataList;
	}
	
	public ArrayList<T> getData() {
		return this.mData;
	}
	
	public void notifyDataSetChanged(int position) {
		// Stored before the refresh so getView sees the new selection while redrawing.
		this.mSelectedPosition = position;
		notifyDataSetChanged();
	}

}
