/*
 * Binds one page of filter items to grid cells, each showing a drawable icon or the item's text.
 * In logo mode the constructor resolves each item's icon name to a drawable ID once and caches it.
 * getView shows the icon when the name was cached and the text otherwise. Other modes always show
 * text, because the cache stays empty.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;

import java.util.HashMap;
import java.util.List;

public class FilterLogoGridAdapter extends BaseAdapter {

	/**
	 * A layout resource ID is used as the tag key because setTag(int, Object) requires an
	 * application resource ID; it marks cells inflated by this adapter.
	 */
	public static final int ICON_GRIDAD_APTER_TAG = R.layout.sift_logo_item;
	private List<ListBean> mFilterDataBeans;
	private Context mContext;
	private String mFliterType;
	private LayoutInflater mInflater;
	/**
	 * Maps icon name to drawable ID; filled only in logo mode.
	 */
	private HashMap<String, Integer> resHashMap = new HashMap<String, Integer>();

	public FilterLogoGridAdapter(Context context,
			List<ListBean> filterDataBeans, String fliterType) {
		mContext = context;
		mFliterType = fliterType;
		mFilterDataBeans = filterDataBeans;
		mInflater = LayoutInflater.from(context);
		if (!TextUtils.isEmpty(mFliterType) && FilterLogoPagerAdapter.FILTER_TYPE_LOGO.equals(mFliterType)) {
			for (ListBean filterDataBean : mFilterDataBeans) {
				// getIdentifier returns 0 for an unknown name; FilterLogoPagerAdapter removes such
				// items in logo mode before building pages.
				int resID = mContext.getResources().getIdentifier(
						filterDataBean.getListIcon(), "drawable",
						context.getPackageName());
				resHashMap.put(filterDataBean.getListIcon(), resID);
			}
		}
		
	}

	@Override
	public int getCount() {
		// The list must not be null; the count and positions follow it directly.
		return mFilterDataBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Holder is replaced by the one stored in the tag when a recycled view is passed
		// in.
		Holder holder = new Holder();
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.sift_logo_item, null);
			holder.iconView = (ImageView) view.findViewById(R.id.sift_icon_image);
			holder.iconTextView = (TextView) view.findViewById(R.id.sift_icon_text);
			holder.div =  view.findViewById(R.id.sift_logo_ver_line);
			view.setTag(holder);
			view.setTag(ICON_GRIDAD_APTER_TAG, true);
		} else {
			holder = (Holder) view.getTag();
		}
		ListBean filterDataBean = mFilterDataBeans.get(position);
		Log.d("lixiao", "filterDataBean.getListname():" + filterDataBean.getListIcon());
		// Icon and text are mutually exclusive; whichever is shown, the other view is set to GONE
		// so recycled cells carry no stale content.
		if (!resHashMap.isEmpty() && resHashMap.containsKey(filterDataBean.getListIcon())) {
			int resID = resHashMap.get(filterDataBean.getListIcon());
			holder.iconView.setBackgroundResource(resID);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconTextView.setVisibility(View.GONE);
		} else {
			holder.iconTextView
					.setText(filterDataBean.getText());
			holder.iconTextView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.GONE);
		}
		return view;
	}

	class Holder {
		private ImageView iconView;
		private TextView iconTextView;
		private View div;
	}


}
