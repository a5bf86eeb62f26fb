/*
 * Shows a list inside an action sheet and reports taps by row position. builder() inflates the
 * list layout into the sheet and wires the click handler, so it must run before any loadListData
 * call, which would otherwise hit a null list. loadListData creates a SingleReflectionAdapter on
 * first use with the current display field. Later calls update the data and the highlighted row.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.singlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class SingleListActionSheet<T> extends ViewActionSheet {

	private IMListView mList;

	private SingleReflectionAdapter mAdapter;

	private OnActionSheetListener mOnActionSheetListener;

	/**
	 * Read only when the adapter is first created, so setDisplayField must be called before the
	 * first loadListData.
	 */
	private String mDisplayField;

	public SingleListActionSheet(Context context) {
		super(context);
		this.mContext = context;
	}

	public SingleListActionSheet(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
	}

	private Context mContext;
	private View mView;

	@Override
	public ViewActionSheet builder() {
		ViewActionSheet actionSheet = super.builder();
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.actionsheet_single_list, null);
		// Inflated without a parent and attached through the sheet; initView looks the list up in
		// mView, so it has to come after inflation.
		actionSheet.addView(mView);
		initView();
		return actionSheet;
	}

	private void initView() {
		mList = (IMListView) mView.findViewById(R.id.list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WmdaAgent.onItemClick(parent, view, position, id);
				// Taps are ignored when no listener is set, and the listener receives only the row
				// position.
				if (mOnActionSheetListener != null) {
					mOnActionSheetListener.onItemClick(position);
				}
			}
		});
	}

	public interface OnActionSheetListener {
		public void onItemClick(int position);
	}

	@SuppressWarnings("unchecked")
	public void loadListData(ArrayList<T> dataList) {
		loadListData(dataList, -1);
	}

	@SuppressWarnings("unchecked")
	public void loadListData(int position) {
		// Null data keeps the adapter's current list and only moves the highlight.
		loadListData(null, position);
	}

	/**
	 * load data :single select
	 * 
	 * @param dataList
	 * @param position the position of list item
	 *            -1 : no item was selected.
	 */
	@SuppressWarnings("unchecked")
	public void loadListData(ArrayList<T> dataList, int position) {
		if (mAdapter == null) {
			mAdapter = new SingleReflectionAdapter(mContext, mDisplayField);
			mList.setAdapter(mAdapter);
		}
		if (dataList != null) {
			mAdapter.setData(dataList);
		}
		// -1 only refreshes; any other value is handed to the adapter as the selected row and
		// scrolled to, so position 3 highlights row 3 and brings it into view.
		if (position == -1) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.notifyDataSetChanged(position);
			mList.setSelection(position);
		}
	}

	public void setOnActionSheetListener(
			OnActionSheetListener mOnActionSheetListener) {
		this.mOnActionSheetListener = mOnActionSheetListener;
	}

	public ViewActionSheet setDisplayField(String field) {
		this.mDisplayField = field;
		return this;
	}

}
