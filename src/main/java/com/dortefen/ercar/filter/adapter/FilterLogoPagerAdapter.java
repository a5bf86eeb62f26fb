/*
 * Splits filter items into ViewPager pages of up to 16 grid cells. In logo mode the constructor
 * first removes items whose icon name resolves to no drawable; the list is changed in place, so
 * the caller's list shrinks too. A grid layout is inflated for every page up front.
 * instantiateItem gives a page a new FilterLogoGridAdapter over its slice of items and attaches
 * the click listener if one was set. Because the listener is attached only here,
 * setItemClickListener must be called before pages are instantiated.
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterLogoPagerAdapter extends PagerAdapter{

	private ArrayList<ViewGroup> pageViews;
	private ArrayList<ListBean> mFilterDataBeans;
	private Context mContext;
	private LayoutInflater mInflater;
	private String mFliterType;
	private int counts_data;
	/**
	 * Grid cells per page; also used to compute the page count and each page's slice.
	 */
	public static final int counts_per_page = 16;//gridview中每页展示的个数
	/**
	 * Ceiling of the item count divided by counts_per_page.
	 */
	private int counts_pages; //总页数
    public int getCountsPages() {
		return counts_pages;
	}
	/**
	 * Filter types are compared as strings; only FILTER_TYPE_LOGO changes behaviour in these
	 * adapters.
	 */
	public static final String FILTER_TYPE_NONE = "0";
    public static final String FILTER_TYPE_LOGO = "1";
    public static final String FILTER_TYPE_TEXT = "2";
    private static final String TAG = "FilterLogoPagerAdapter";
    private AdapterView.OnItemClickListener mItemClickListener;

	public FilterLogoPagerAdapter(Context context, ArrayList<ListBean> filterDataBeans, String fliterType) {
		mContext = context;
		mFilterDataBeans = filterDataBeans;
		mFliterType = fliterType;
		//去除未识别图片项
		if (FILTER_TYPE_LOGO.equals(mFliterType)) {
			Iterator<ListBean> iterator = mFilterDataBeans.iterator();
			// getIdentifier returns 0 when no drawable has that name, and such items are removed
			// through the iterator.
			int resID = 0;
			Resources resources = mContext.getResources();
			Log.d(TAG, "resources=" + resources);
			while(iterator.hasNext()){
				ListBean filterDataBean =  iterator.next();
				resID = resources.getIdentifier(
						filterDataBean.getListIcon(), "drawable",
						context.getPackageName());
				Log.d(TAG, "resID:" + resID + ",iterator.next().getListname():"+filterDataBean.getListIcon());
				if (resID == 0) {
					iterator.remove();
				}
			}
			
		}
		setFilterDate(mFilterDataBeans);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Example: 35 items give 35 % 16 = 3, so 35 / 16 + 1 = 3 pages; 32 items give exactly 2; 0
	 * items give 0 pages and an empty pager.
	 */
	private void setFilterDate(List<ListBean> filterDataBeans){
		//调整筛选数据
		counts_data = filterDataBeans.size();
		if(counts_data % counts_per_page > 0){
			counts_pages = counts_data / counts_per_page + 1;
		}else{
			counts_pages = counts_data / counts_per_page;
		}
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Each position always maps to the same inflated ViewGroup, which is reused when the page
		// is instantiated again.
		pageViews = new ArrayList<ViewGroup>();
		for (int i = 0; i < counts_pages; i++) {
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.sift_gridview_layout, null);
			pageViews.add(viewGroup);
		}
	}
	
    @Override  
    public void destroyItem(View container, int position, Object object) {  
          Log.d(TAG, "===========destroyItem===========:" + position);  
    	  ((ViewPager)container).removeView(pageViews.get(position));
    }
  
    @Override  
    public int getCount() {  
        return pageViews.size();  
    }  
    
    @Override  
    public Object instantiateItem(View container, int position) {
          ViewGroup mPageView = pageViews.get(position);
  		  // Example with 35 items at position 2: start is 32, end 47 is clamped to 34, so the page
  		  // holds 3 items.
  		  int startIndex = position * counts_per_page;
  	      int endIndex = (position + 1) * counts_per_page - 1;
  	      Log.d(TAG, "endIndex:" + endIndex + ",counts_data:" +counts_data);
  	      if (endIndex >= counts_data) {
  	    	  endIndex = counts_data - 1;
  		  }
  	      List<ListBean> filterDataBeans = new ArrayList<ListBean>();  
  	      for (int i = startIndex; i <= endIndex; i++) {  
  	    	  filterDataBeans.add(mFilterDataBeans.get(i));  
  	      }
          GridView gridView = (GridView)mPageView.findViewById(R.id.sift_icon_listitem_grid);
          // A new grid adapter is built each time the page is instantiated, covering only this
          // page's slice.
          gridView.setAdapter(new FilterLogoGridAdapter(mContext, filterDataBeans, mFliterType));
          if (mItemClickListener != null) {
			gridView.setOnItemClickListener(mItemClickListener);
		  }
          
          ((ViewPager) container).addView(mPageView);
        return mPageView;  
    }  
  
    @Override  
    public boolean isViewFromObject(View view, Object object) {  
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object; 
    }
    
    /**
     * Takes effect only for pages instantiated after this call.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener){
    	mItemClickListener = listener;
    }

}
