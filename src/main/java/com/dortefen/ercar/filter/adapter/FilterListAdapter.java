/*
 * Drives the rows of a car filter list. Each row gets one of six layouts, chosen from its bean's
 * paramKey. getView asks getItemViewType for the row type; newView builds the matching ViewHolder
 * and stores it in the view's tag; the adapter's bindView copies shared state into that holder and
 * then calls the holder's own bindView. The shared state (select position, level, listeners,
 * parent bean and full path) is copied into holders at bind time, so the setters only take effect
 * on rows bound after they are called. Price rows keep the chosen range in SPUtils under "range".
 * Every holder reports a choice as a HashMap stored in a Bundle under "FILTER_SELECT_PARMS".
 */
package com.dortefen.ercar.filter.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.view.BubbleRangeSeekBar;
import com.dortefen.ercar.filter.view.RangeSeekBar;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.ercar.widget.RecycleImageView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A BaseAdapter for a ListView. Holders are plain objects kept in each row's tag, not RecyclerView
 * holders, so this class does its own reuse bookkeeping.
 */
public class FilterListAdapter extends BaseAdapter {

	/**
	 * Level values passed to the constructor. DefaultViewHolder picks its backgrounds and text
	 * colours from them, and the grid holders receive a copy of the level.
	 */
	public static final int FILTER_LEVEL_FRIST = 0;
	public static final int FILTER_LEVEL_SECOND = 1;
	/**
	 * View type ids must stay distinct and lie in 0..5, because getViewTypeCount returns 6 and
	 * ListView uses the id as an index into its recycled-view pools.
	 */
	private static final int TYPE_BUBBLESILDER = 2;
    private static final int TYPE_GRIDPRICE = 3;
    private static final int TYPE_SILDER = 0;
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_CATEGORYGRID = 4;
    private static final int TYPE_GUARANTEE = 5;
	/**
	 * Rows shown by the adapter. The constructor turns a null list into an empty one, so a new
	 * adapter reports a count of 0 instead of failing.
	 */
	private List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBeans;
    /**
     * Parent bean given to both slider holders. SilderViewHolder uses its value as the result key,
     * and BubbleSilderViewHolder searches its sub-filter for the price key.
     */
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mParentFilterItemBeans;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Index of the highlighted row. It is 0 until setSelectPos is called.
	 */
	private int mSelectPos;
	/**
	 * Copied into the bubble and guarantee holders on each bind. This class never assigns it, so
	 * it stays null unless code elsewhere sets it.
	 */
	private String mFullPath;

	private FilterSelectListener mFilterSelectListener;
	private GridPriceClickListener mGridPriceClickListener;
	private  CategoryGridClickListener mCategoryGridClickListener;
	// 是二级菜单还是一级菜单
	private int level = -1;

    /**
     * Stores the context, list and level, and creates the inflater once so that every newView call
     * reuses it.
     */
    public FilterListAdapter(Context context, List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeans, int level) {
        super();
        this.mContext = context;
        if (filterItemBeans == null) {
            filterItemBeans = new ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>();
        }
        mFilterItemBeans = filterItemBeans;
        // Serialises the whole list to JSON on each construction, so the cost of this line grows
        // with the list size.
        Log.d("FilterListAdapter","FilterListAdapter，，mFilterItemBeans:" + JSON.toJSONString(mFilterItemBeans));
        this.level = level;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Must be called before a slider row binds. Both slider holders read this bean when OK is
     * pressed.
     */
    public void setParentFilterItemBeans(CarFilterBean.ResultBean.FilterInfoBean.ListBean parentFilterItemBeans) {
        this.mParentFilterItemBeans = parentFilterItemBeans;
    }


    /**
     * Base type for every row holder. createView runs once per new row view, and bindView runs on
     * every getView. The adapter sets position and type before bindView, which is how
     * DefaultViewHolder can compare its own position with mSelectPos.
     */
    public abstract static class ViewHolder {
        public int position;
        public int type;

        public abstract View createView(Context context, ViewGroup parent);

        public abstract void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean);
    }

    /**
     * 默认回调接口
     */
    public interface FilterSelectListener {
        /**
         * Receives a Bundle whose "FILTER_SELECT_PARMS" entry is a HashMap from a filter key to
         * the chosen value string.
         */
        public void click(Bundle data);
    }

    /**
	 * 设置回调接口
	 *
	 * @param listener
	 */
	public void setFilterSelectListener(FilterSelectListener listener) {
		// Slider, bubble-slider and guarantee rows pick this up during their next bind, not
		// immediately.
		this.mFilterSelectListener = listener;
	}

	/**
     * 设置选择列表点击接口
     *
     * @param gridPriceClickListener
     */
    public void setGridPriceItemClickListener(GridPriceClickListener gridPriceClickListener) {
        // Price-grid rows call this listener both for a grid cell tap and for the OK button, so it
        // must be set before such a row is tapped.
        this.mGridPriceClickListener = gridPriceClickListener;
    }

	/**
	 * Category-grid rows take this listener during their next bind and call it with the tapped
	 * cell index.
	 */
	public void setCategoryGridClickListener(CategoryGridClickListener categoryGridClickListener) {
		this.mCategoryGridClickListener = categoryGridClickListener;
	}

	@Override
	public int getCount() {
		// Equals the list size. After setFilterItemBeans, it reflects whatever list was passed in.
		return mFilterItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so ids are not stable when the list is replaced.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of TYPE_ constants. A type id equal to or above this count would
		// make ListView reject the view type.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the row's paramKey to a view type. For example, "priceRange" gives TYPE_GRIDPRICE
		// (3) and "carType" gives TYPE_CATEGORYGRID (4). Any other key, including null, falls to
		// TYPE_DEFAULT (1), because equals is called on the literal.
		String paramKey = mFilterItemBeans.get(position).getParamKey();
		if ("silder".equals(paramKey)) {
			Log.d("FilterListAdapter","getItemViewType:  滑动价格弃用");
			return TYPE_SILDER;
		} else if ("priceRange".equals(paramKey)) {
			Log.d("FilterListAdapter","getItemViewType:  价格");
			return TYPE_GRIDPRICE;
		} else if ("priceRange".equals(paramKey)) {
			Log.d("FilterListAdapter","getItemViewType:  滑动价格");
			return TYPE_BUBBLESILDER;
		} else if ("carType".equals(paramKey)) {
			Log.d("FilterListAdapter","getItemViewType:  类型");
			return TYPE_CATEGORYGRID;
		}
		else if ("baozhang".equals(paramKey)){
			Log.d("FilterListAdapter","getItemViewType:  保障");

			return TYPE_GUARANTEE;
		}

		else {
			return TYPE_DEFAULT;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only hands back a convertView that was created for the same view type, so the
		// holder found in its tag matches itemType.
		int itemType = getItemViewType(position);

		if (convertView == null) {
			convertView = newView(itemType, parent);
		}
		bindView(itemType, position, convertView);
		return convertView;
	}

	/**
	 * Creates the holder for the type, lets it inflate its layout, and stores the holder in the
	 * view's tag so that bindView can fetch it again on reuse.
	 */
	private View newView(int type, ViewGroup parent) {
		ViewHolder holder = null;
		switch (type) {
			case TYPE_SILDER:
				holder = new SilderViewHolder();
				break;
			case TYPE_DEFAULT:
				holder = new DefaultViewHolder();
				break;
			case TYPE_BUBBLESILDER:
                holder = new BubbleSilderViewHolder();
				break;
			case TYPE_GRIDPRICE:
				holder = new GridPriceViewHolder();
				break;
			case TYPE_CATEGORYGRID:
				holder = new CategoryGridHolder();
				break;
			case TYPE_GUARANTEE:
				holder = new GuaranteeViewHolder();
				break;




		}
		if (holder == null) {
			return new View(mContext);
		}
		View convertView = holder.createView(mContext, parent);
		convertView.setTag(holder);
		return convertView;
	}

	private void bindView(int type, int position, View convertView) {
		// Fetches the holder that newView stored. The adapter fills in position and type first,
		// because DefaultViewHolder depends on position.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		holder.type = type;

		// Copies adapter state into the holder according to its concrete class. Both grid holders
		// receive mFilterItemBeans.get(0).getSubFilter(), the children of the first row, whatever
		// the bound position is; an empty list therefore cannot bind a grid row.
		if (holder instanceof DefaultViewHolder) {
			((DefaultViewHolder) holder).mSelectPos = mSelectPos;
			((DefaultViewHolder) holder).level = level;
		} else if (holder instanceof SilderViewHolder) {
			((SilderViewHolder) holder).listener = mFilterSelectListener;
			((SilderViewHolder) holder).mParentFilterItemBeans = mParentFilterItemBeans;
		} else if (holder instanceof BubbleSilderViewHolder) {
			((BubbleSilderViewHolder) holder).listener = mFilterSelectListener;
			((BubbleSilderViewHolder) holder).mParentFilterItemBeans = mParentFilterItemBeans;
			((BubbleSilderViewHolder) holder).fullPath = mFullPath;
		} else if (holder instanceof GridPriceViewHolder) {
			((GridPriceViewHolder) holder).mGridPriceClickListener = mGridPriceClickListener;
			((GridPriceViewHolder) holder).mSelectPos = mSelectPos;
			((GridPriceViewHolder) holder).level = level;
			((GridPriceViewHolder) holder).mChildFilterItemBeans = mFilterItemBeans.get(0).getSubFilter();
        } else if (holder instanceof CategoryGridHolder) {
            ((CategoryGridHolder) holder).categoryGridClickListener = mCategoryGridClickListener;
            ((CategoryGridHolder) holder).mSelectPos = mSelectPos;
            ((CategoryGridHolder) holder).level = level;
			((CategoryGridHolder) holder).mChildFilterItemBeans = mFilterItemBeans.get(0).getSubFilter();
			Log.d("FilterListAdapter","bindView:  categoryGridHolder.mChildFilterItemBeans -- " + JSON.toJSONString(mFilterItemBeans.get(0).getSubFilter()));

		} else if (holder instanceof GuaranteeViewHolder) {
			((GuaranteeViewHolder) holder).listener = mFilterSelectListener;
			((GuaranteeViewHolder) holder).fullPath = mFullPath;

		}
        // The bean at this position is passed to the holder. The grid holders draw their cells
        // from the child list set above, not from this bean's own children.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean bean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) getItem(position);
		Log.d("FilterListAdapter","bean -- " + JSON.toJSONString(bean));
		if (holder != null) {
			holder.bindView(bean);
		} else {
			Log.d("FilterListAdapter","viewholder 为空");
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Ignores a null observer, so callers may pass null without reaching the base
		// implementation.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void setSelectPos(int selectPos) {
		// Changing the highlighted row triggers a full rebind, so every DefaultViewHolder redraws
		// its background against the new index.
		this.mSelectPos = selectPos;
		notifyDataSetChanged();
	}

	public void setFilterItemBeans(List<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeans) {
		// Keeps the caller's list reference and rebinds all rows. Later changes the caller makes
		// to that list show on the next redraw.
		this.mFilterItemBeans = filterItemBeans;
		notifyDataSetChanged();
	}

    /*********************************************** 价格 ***********************************************************/

	public static class GridPriceViewHolder extends ViewHolder {
		/**
		 * Set in createView and reused by each bind to create the grid adapter and layout manager.
		 */
		public Context mContext;
		private FilterSelectListener listener;
		public GridPriceClickListener mGridPriceClickListener;
		/**
		 * The same list object as the first adapter row's sub-filter, so removing an item here
		 * also changes that row's data.
		 */
		public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mChildFilterItemBeans;
		public int mSelectPos;
		public int level;
		public FilterShiftPriceAdapter shiftPriceAdapter;
		public RecyclerView mRecycleView;
		public String fullPath;

		BubbleRangeSeekBar seekBar;
		TextView rangeTextView;
		/**
		 * Becomes true once the user drags the slider. While it is false, the OK button sends
		 * mPreMin and mPreMax instead of the slider reading. Nothing in this class sets it back to
		 * false.
		 */
		public boolean mIsNeedReplace;
		/**
		 * The range shown when the row was last bound. With no parsable saved range these are 0
		 * and 999999, the pair that the OK handler turns into an empty string.
		 */
		public int mPreMin, mPreMax;
		Button okButtom;

		@Override
		public View createView(Context context, ViewGroup parent) {
			mContext = context;
			View convertView = LayoutInflater.from(context).inflate(R.layout.tradeline_filter_pricegrid_item, parent, false);
			mRecycleView = (RecyclerView) convertView.findViewById(R.id.carshiftprice_layout);
			okButtom = (Button) convertView.findViewById(R.id.carshiftprice_ensure);
			rangeTextView = (TextView) convertView.findViewById(R.id.price_shfit);
			seekBar = (BubbleRangeSeekBar) convertView.findViewById(R.id.seekBar);
			return convertView;
		}

		@Override
		public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean) {
			// A new grid adapter is created on every bind, so cell click handling always refers to
			// the current child list.
			shiftPriceAdapter = new FilterShiftPriceAdapter(mContext);
			//去掉调价条目
			if (mChildFilterItemBeans.size() == 12) {
				mChildFilterItemBeans.remove(11);

			}
			shiftPriceAdapter.setData(mChildFilterItemBeans);
			// Four columns per grid row.
			mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
			mRecycleView.setAdapter(shiftPriceAdapter);
        	shiftPriceAdapter.setOnItemClickListener(new FilterShiftPriceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
					// A cell whose value is "0" clears the saved range; any other value is saved
					// as the range. The listener then gets the cell index with an empty Bundle, so
					// a cell tap carries no selection map.
					String value = mChildFilterItemBeans.get(pos).getValue();

					if (value.equals("0")){
						SPUtils.INSTANCE.putString("range","");

					}else {
						SPUtils.INSTANCE.putString("range",value);
					}

                    mGridPriceClickListener.click(pos, new Bundle());
                }
            });

			// Enables the OK button on every bind, so it can be pressed without moving the slider.
			buttonEnable(true);
			//滑动条起始值
			String minString = "0_60";
			//用户选择的车辆价格
			String priceTag = "";
			// The bounds string is fixed, so the slider always spans 0 to 60 here. Its range span
			// is max - min, here 60.
			String[] minValues = minString.split("_");
			int min = 0, max = 60;

			if (minValues != null && minValues.length == 2) {
				try {
					min = Integer.parseInt(minValues[0]);
					max = Integer.parseInt(minValues[1]);

				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
			/*
			 * 设置滑动条范围和当前值
			 */
			seekBar.setRules(min, max, 0, max - min);

			// A selected first cell clears the saved range before this row's own bean is examined.
			CarFilterBean.ResultBean.FilterInfoBean.ListBean priceBean = mChildFilterItemBeans.get(0);
			if (priceBean.isSelected()){
				SPUtils.INSTANCE.putString("range","");
			}
			// Picks the range to show. A selected bean with value "0" gives "0_999999"; a selected
			// bean with another value gives that value; otherwise the saved range is read back.
			// Example: nothing selected and saved "10_30" gives a slider at 10..30 with mPreMin 10
			// and mPreMax 30.
			if (bean.isSelected() && bean.getValue().equals("0")) {
				SPUtils.INSTANCE.putString("range","");
				SPUtils.INSTANCE.putString("range","");

				priceTag = "0_999999";
			} else if (bean.isSelected() && !bean.getValue().equals("0")){
				SPUtils.INSTANCE.putString("range","");
				priceTag = bean.getValue();
				SPUtils.INSTANCE.putString("range","");
			}
			else {
				priceTag = SPUtils.INSTANCE.getString("range");
			}
			// If priceTag does not split into exactly two parts, as with an empty saved range, min
			// and max stay at the slider bounds. mPreMin and mPreMax then stay at 0 and 999999,
			// meaning no price filter.
			String[] values = priceTag.split("_");
			min = (int) seekBar.getMinValue();
			max = (int) seekBar.getMaxValue();
			mPreMin = 0;
			mPreMax = 999999;
			if (values != null && values.length == 2) {
				try {
					min = Integer.parseInt(values[0]);
					max = Integer.parseInt(values[1]);
					mPreMin = min;
					mPreMax = max;
				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
			// Exceptions from setValue are logged and ignored, so the label and listeners are
			// still set up.
			try {
				seekBar.setValue(min, max);
			} catch (Exception e) {
				Log.e("", "", e);
			}
			// With fromRange false, an upper value of 999999 shows as open-ended. For example, 20
			// and 999999 give "20万元以上", while 0 and 999999 give "不限".
			setRangeText(rangeTextView, min, max, (int) seekBar.getMaxValue(), "万元", false);
			seekBar.setOnRangeChangedListener(new BubbleRangeSeekBar.OnRangeChangedListener() {

				@Override
				public void onRangeChanged(BubbleRangeSeekBar rangeSeekBar, float minValue, float maxValue) {
					// Each drag re-enables OK, relabels the range with fromRange true and marks
					// the slider reading as the value to send.
					buttonEnable(true);

					setRangeText(rangeTextView, (int) (minValue), (int) (maxValue), (int) seekBar.getMaxValue(),
							"万元", true);
					mIsNeedReplace = true;


				}
			});
			okButtom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Builds the price result from the current slider state.
					WmdaAgent.onViewClick(view);
					Bundle data = new Bundle();

					HashMap<String, String> map = new HashMap<String, String>();
					float[] values = seekBar.getCurrentRange();
					int minValue = (int) values[0];
					int maxValue = (int) values[1];
					// A handle at the slider's top is sent as 999999, meaning no upper limit.
					// Example: a drag to 10..60 is sent as "10_999999".
					if (maxValue == seekBar.getMaxValue()) {
						maxValue = 999999;
					}
					// If the user never dragged, the range shown at bind time is sent instead, so
					// a restored "10_30" survives an OK without any change.
					if (!mIsNeedReplace) {
						minValue = mPreMin;
						maxValue = mPreMax;
					}
					String str = "";
					// The full range 0 to 999999 becomes an empty string, which is also what gets
					// saved under "range", so the next bind sees no saved range.
					if (minValue == 0 && maxValue == 999999) {
						str = "";
					} else {
						str = minValue + "_" + maxValue;
					}
					SPUtils.INSTANCE.putString("range",str);

					String priceTag = "priceRange";
					// The map key is "param" plus the value of the first child whose paramKey is
					// "priceRange". If no child matches, the key stays "priceRange".
					for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : mChildFilterItemBeans) {
						if ("priceRange".equals(bean.getParamKey())) {
							priceTag = "param" + bean.getValue();
							break;
						}
					}
					Log.d("FilterListAdapter","onClick: priceTag -->" + str);

					map.put(priceTag, str);
					data.putSerializable("FILTER_SELECT_PARMS", map);
					// Position 0 together with a non-empty Bundle is how the listener can tell the
					// OK button from a tap on grid cell 0, which sends an empty Bundle.
					mGridPriceClickListener.click(0,data);
				}
			});
		}

		/**
		 * Builds the range label. 999999 is first mapped to maxRegion. With fromRange true and the
		 * top handle at maxRegion: min 0 gives "不限", and any other min gives "min以上" only when
		 * maxRegion is 60 (for example "10万元以上"). Below the top, equal ends give a single value
		 * such as "20万元", and otherwise a span such as "10万元-30万元".
		 */
		public void setRangeText(TextView textView, int minValue, int maxValue, int maxRegion, String unit, boolean fromRange) {
			boolean hasNoTop = true;
			String text = "";
			if (TextUtils.isEmpty(unit)) {
				unit = "";
			}
			if (fromRange) {
				if (maxValue == 999999) {
					maxValue = maxRegion;
				}
				if (maxValue == maxRegion) {
					if (minValue == 0) {
						text = "不限";
					} else {
						if (minValue <= maxValue && maxValue == 60) {
							text = minValue + unit + "以上";
						} else {

							text = minValue + unit + "-" + maxValue + unit;

						}
					}
				} else {
					if (minValue == maxValue) {
						text = minValue + unit;
					} else {

						text = minValue + unit + "-" + maxValue + unit;

					}
				}
			} else {
				// Here "以上" is shown only when the incoming max was 999999, which clears hasNoTop.
				// An explicit 10 to 60 reads "10万元-60万元", while 10 to 999999 reads "10万元以上".
				if (maxValue == 999999) {
					hasNoTop = false;
					maxValue = maxRegion;
				}
				if (maxValue == maxRegion) {
					if (minValue == 0) {
						text = "不限";
					} else {
						if (maxValue >= 60 && hasNoTop == false) {
							text = minValue + unit + "以上";
						} else {

							text = minValue + unit + "-" + maxValue + unit;

						}
					}
				} else {
					if (minValue == maxValue) {
						text = minValue + unit;
					} else {

						    text = minValue + unit + "-" + maxValue + unit;


					}
				}
			}
			textView.setText(text);

		}

		/**
		 * Alpha 0x50 dims the button text when it is disabled, and 0xff shows it at full strength
		 * when enabled.
		 */
		public void buttonEnable(boolean enable) {
			if (enable) {
				okButtom.setEnabled(true);
				okButtom.setTextColor(0xffffffff);
			} else {
				okButtom.setEnabled(false);
				okButtom.setTextColor(0x50ffffff);
			}
		}
	}


	/**
	 * 滑动条 回调
	 */
	public interface GridPriceClickListener {
		/**
		 * The position is a grid cell index with an empty Bundle, or 0 with the
		 * "FILTER_SELECT_PARMS" map when it comes from the OK button.
		 */
		public abstract void click(int position, Bundle bundle);
	}



	/***********************    保险 **********************************************/



	public static class GuaranteeViewHolder extends ViewHolder {
		/**
		 * Title and content describe the chosen option and are hidden for the option with value
		 * "0".
		 */
		private TextView mTitle, mContent;
		private FilterSelectListener listener;
		private GridView mGridView;
		public String fullPath;
		private Button okBtn;
		private Context mContext;
		/**
		 * Inflates the guarantee row and caches the grid, the two description labels and the
		 * confirm button.
		 */
		@Override
		public View createView(Context context, ViewGroup parent
		) {
			LayoutInflater inflater = LayoutInflater.from(context);
			mContext=context;
			View convertView = inflater.inflate(R.layout.car_guarantee_item_layout, parent, false);
			mGridView=(GridView)convertView.findViewById(R.id.grid_view);
			mTitle = (TextView) convertView.findViewById(R.id.title);
			mContent = (TextView) convertView.findViewById(R.id.content);
			okBtn = (Button)convertView.findViewById(R.id.ensure_btn);
			return convertView;
		}

		@Override
		public void bindView(final CarFilterBean.ResultBean.FilterInfoBean.ListBean bean) {

			// A null bean leaves the row showing whatever it held from an earlier bind.
			if (bean==null){
				return;
			}

			// The grid lists the bean's sub-filters. Tapping a cell moves the adapter's selection
			// and refreshes the description.
			final GuaranteeAdapter adapter=new GuaranteeAdapter(mContext,bean.getSubFilter());

			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					WmdaAgent.onItemClick(parent,view,position,id);	adapter.setSelectPos(position);
					CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) adapter.getItem(position);
					undateDesc(listBean);
				}
			});

			// Restores the first sub-filter marked selected. The loop leaves index equal to size
			// when nothing is selected, which is turned into -1 so that no selection is set.
			// Example: with flags false, true, false, index 1 is preselected and its description
			// shown.
			if (bean!=null&&bean.getSubFilter()!=null){
				int index = 0;
				for (index = 0; index < bean.getSubFilter().size(); index ++) {
					if (bean.getSubFilter().get(index).isSelected()) {
						break;
					}
				}

				if (index == bean.getSubFilter().size()) {
					index = -1;
				}

				if(index!=-1){
					adapter.setSelectPos(index);
					undateDesc(bean.getSubFilter().get(index));
				}
			}

			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					WmdaAgent.onViewClick(view);
					// With no listener set, OK does nothing.
					if (listener != null) {
						// 返回数据
						Bundle data = new Bundle();
						HashMap<String, String> map = new HashMap<String, String>();
						CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean=adapter.getSelectItemBean();
						// The result maps this bean's value to the selected sub-filter's value,
						// using whatever getSelectItemBean returns at press time.
						map.put(bean.getValue(), listBean.getValue());
						data.putSerializable("FILTER_SELECT_PARMS", map);
						listener.click(data);
					}

				}
			});




		}

		/**
		 * An item with value "0" hides both labels. Any other item shows its text and sub-item
		 * description.
		 */
		private void undateDesc(CarFilterBean.ResultBean.FilterInfoBean.ListBean item){
			if ("0".equals(item.getValue())){
				mTitle.setVisibility(View.GONE);
				mContent.setVisibility(View.GONE);
			}else{
				mTitle.setVisibility(View.VISIBLE);
				mContent.setVisibility(View.VISIBLE);
				mTitle.setText(item.getText());
				mContent.setText(item.getSubItemDes());
			}

		}


	}





	/******************************************** 条形框 ********************************************************/




	public static class CategoryGridHolder extends ViewHolder {
		/**
		 * Grid of car categories whose cells come from the adapter's first row's sub-filter.
		 */
		public RecyclerView mRecycleView;
		public int level;
		public int mSelectPos;
		public CarFilterCategoryAdapter carFilterCategoryAdapter;
		public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mChildFilterItemBeans;
		public CategoryGridClickListener categoryGridClickListener;
		public Context mContext;

		@Override
		public View createView(Context context, ViewGroup parent) {

			mContext = context;
			View convertView = LayoutInflater.from(context).inflate(R.layout.car_filter_category_gird_layout, parent, false);
			mRecycleView = (RecyclerView) convertView.findViewById(R.id.car_filtercategory_recylceview);

			return convertView;
		}

		/**
		 * Creates a new adapter on each bind, using three columns. A cell tap forwards only the
		 * cell index, so the listener has to look up the item itself.
		 */
		@Override
		public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean) {
			carFilterCategoryAdapter = new CarFilterCategoryAdapter(mContext);
			carFilterCategoryAdapter.setData(mChildFilterItemBeans);
			mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
			mRecycleView.setAdapter(carFilterCategoryAdapter);
			carFilterCategoryAdapter.setOnItemClickListener(new CarFilterCategoryAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int pos) {
					categoryGridClickListener.click(pos);

				}
			});


		}


	}

	/**
	 * Receives the tapped category cell index.
	 */
	public interface CategoryGridClickListener {
		public abstract void click(int position);
	}

	/********************************************* 滑动条 ******************************************************/

	public static class SilderViewHolder extends ViewHolder {
		/**
		 * Holder for the plain range slider. Its bounds and current range both come from the bound
		 * bean's value.
		 */
		TextView titleTextView;// 过滤标题

		Button okButtom;// 确定按钮

		RangeSeekBar seekBar;

		TextView rangeTextView;// 范围
		private FilterSelectListener listener;
		/**
		 * Parent bean whose value becomes the result key. It is set by the adapter before every
		 * bind.
		 */
		CarFilterBean.ResultBean.FilterInfoBean.ListBean mParentFilterItemBeans;

		public SilderViewHolder() {

		}

		@Override
		public View createView(Context context, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View convertView = inflater.inflate(R.layout.tradeline_filter_rangeseekbar_item, parent, false);
			okButtom = (Button) convertView.findViewById(R.id.okButton);
			titleTextView = (TextView) convertView.findViewById(car.wuba.saas.publish.R.id.tv_title);
			rangeTextView = (TextView) convertView.findViewById(R.id.tv_range);
			seekBar = (RangeSeekBar) convertView.findViewById(R.id.seekBar);
			return convertView;
		}

		/**
		 * 设置标题和滑动条.
		 *
		 * @param titleStr
		 */
		public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean titleStr) {
			if (!TextUtils.isEmpty(titleStr.getText())) {
				titleTextView.setText(titleStr.getText());
			} else {
				titleTextView.setText("");
			}
			// OK stays disabled until the user moves the slider, so an unchanged range cannot be
			// sent from this row.
			okButtom.setEnabled(false);
			// The bean's value sets the slider bounds, with "0_60" when it is empty. An unparsable
			// value leaves the bounds at 0 and 60. Example: "5_50" gives bounds 5..50.
			String minString = !TextUtils.isEmpty(titleStr.getValue()) ? titleStr.getValue() : "0_60";
			String[] minValues = minString.split("_");
			int min = 0, max = 60;

			if (minValues != null && minValues.length == 2) {
				try {
					min = Integer.parseInt(minValues[0]);
					max = Integer.parseInt(minValues[1]);
				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
			/*
			 * 设置滑动条范围和当前值
			 */
			seekBar.setRules(min, max, 0, max - min);

			// The same value also sets the current range, with "0_999999" when it is empty. An
			// upper value of 999999 is moved to the slider's max, so an empty value places both
			// handles at the ends.
			String priceTag = !TextUtils.isEmpty(titleStr.getValue()) ? titleStr.getValue() : "0_999999";
			String[] values = priceTag.split("_");
			min = (int) seekBar.getMinValue();
			max = (int) seekBar.getMaxValue();
			if (values != null && values.length == 2) {
				try {
					min = Integer.parseInt(values[0]);
					max = Integer.parseInt(values[1]);
					if (max ==999999){
						max = (int) seekBar.getMaxValue();
					}
				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
			try {
				seekBar.setValue(min, max);
			} catch (Exception e) {
				Log.e("", "", e);
			}
			setRangeText(rangeTextView, min, max, (int) seekBar.getMaxValue(), "万元");
			seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {

				@Override
				public void onRangeChanged(RangeSeekBar rangeSeekBar, float minValue, float maxValue) {
					// The first drag enables OK and every drag refreshes the label.
					okButtom.setEnabled(true);
					setRangeText(rangeTextView, (int) (minValue), (int) (maxValue), (int) seekBar.getMaxValue(),
							"万元");
				}
			});
			okButtom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					WmdaAgent.onViewClick(view);

					Bundle data = new Bundle();
					HashMap<String, String> map = new HashMap<String, String>();
					// A handle at the top is sent as 999999, and the full range as an empty
					// string. Example: 10 to the max gives "10_999999".
					float[] values = seekBar.getCurrentRange();
					int minValue = (int) values[0];
					int maxValue = (int) values[1];

					if(maxValue == seekBar.getMaxValue()){
						maxValue = 999999;
					}
					String str = "";
					if (minValue == 0 && maxValue == 999999) {
						str = "";
					} else {
						str = minValue + "_" + maxValue;
					}
					// Keyed by the parent bean's value, so setParentFilterItemBeans must be called
					// before OK is pressed.
					map.put(mParentFilterItemBeans.getValue(), str);
					data.putSerializable("FILTER_SELECT_PARMS", map);
					if (listener != null) {
						listener.click(data);
					}
				}
			});
		}

		/**
		 * Simpler label than the bubble variants. Any value at the top, or equal to 999999, reads
		 * "不限" when min is 0 and "min以上" otherwise, for example "15万元以上".
		 */
		public void setRangeText(TextView textView, int minValue, int maxValue, int maxRegion, String unit) {
			String text;
			if (TextUtils.isEmpty(unit)) {
				unit = "";
			}
			if (maxValue == 999999) {
				maxValue = maxRegion;
			}
			if (maxValue == maxRegion) {
				if (minValue == 0) {
					text = "不限";
				} else {
					text = minValue + unit + "以上";
				}
			} else {
				if (minValue == maxValue) {
					text = minValue + unit;
				} else {

					text = minValue + unit + "-" + maxValue + unit;

				}
			}
			textView.setText(text);
		}
	}



	/**************************************  气泡滑动条  *************************************************************/


    public static class BubbleSilderViewHolder extends ViewHolder {
        /**
         * Holder for the bubble slider row. The result key is taken from the parent bean's
         * sub-filters.
         */
        private FilterSelectListener listener;


        BubbleRangeSeekBar seekBar;
        TextView rangeTextView;
        Button okButtom;
        CarFilterBean.ResultBean.FilterInfoBean.ListBean mParentFilterItemBeans;
        private Context mContext;
        /**
         * The range shown at bind time, sent when the user never drags. They only change when the
         * bean value parses, so otherwise they keep their earlier values, 0 on a new holder.
         */
        public int mPreMin, mPreMax;
        public boolean mIsNeedReplace;
        public String fullPath;

        @Override
        public View createView(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.tradeline_filter_bubblerangeseekbar_item, parent, false);
            okButtom = (Button) convertView.findViewById(R.id.carshiftprice_ensure);
            rangeTextView = (TextView) convertView.findViewById(R.id.price_shfit);
            seekBar = (BubbleRangeSeekBar) convertView.findViewById(R.id.seekBar);
            mContext = context;
            return convertView;
        }

        /**
         * 设置滑动条范围和当前值.
         *
         */
        public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean) {

            buttonEnable(true);
            // As in SilderViewHolder, the bean's value gives both the slider bounds and the
            // starting range. An empty value gives bounds 0..60 with the range 0 to 999999.
            String minString = !TextUtils.isEmpty(bean.getValue()) ? bean.getValue() : "0_60";
            String[] minValues = minString.split("_");
            int min = 0, max = 60;

            if (minValues != null && minValues.length == 2) {
                try {
                    min = Integer.parseInt(minValues[0]);
                    max = Integer.parseInt(minValues[1]);

                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }
            /*
             * 设置滑动条范围和当前值
             */
            seekBar.setRules(min, max, 0, max - min);

            String priceTag = !TextUtils.isEmpty(bean.getValue()) ? bean.getValue() : "0_999999";
            String[] values = priceTag.split("_");
            min = (int) seekBar.getMinValue();
            max = (int) seekBar.getMaxValue();
            if (values != null && values.length == 2) {
                try {
                    min = Integer.parseInt(values[0]);
                    max = Integer.parseInt(values[1]);
                    mPreMin = min;
                    mPreMax = max;
                } catch (Exception e) {
                    Log.e("", "", e);
                }
            }
            try {
                seekBar.setValue(min, max);
            } catch (Exception e) {
                Log.e("", "", e);
            }
            setRangeText(rangeTextView, min, max, (int) seekBar.getMaxValue(), "万元", false);
            // Dragging relabels the range with fromRange true and makes OK send the slider
            // reading.
            seekBar.setOnRangeChangedListener(new BubbleRangeSeekBar.OnRangeChangedListener() {

                @Override
                public void onRangeChanged(BubbleRangeSeekBar rangeSeekBar, float minValue, float maxValue) {

                    buttonEnable(true);
                    setRangeText(rangeTextView, (int) (minValue), (int) (maxValue), (int) seekBar.getMaxValue(),
                            "万元", true);
                    mIsNeedReplace = true;
                }
            });
            okButtom.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    Bundle data = new Bundle();
                    HashMap<String, String> map = new HashMap<>();
                    float[] values = seekBar.getCurrentRange();
                    int minValue = (int) values[0];
                    int maxValue = (int) values[1];
                    // Same conversion as the price grid: top becomes 999999, no drag sends mPreMin
                    // and mPreMax, and 0 to 999999 becomes an empty string.
                    if (maxValue == seekBar.getMaxValue()) {
                        maxValue = 999999;
                    }
                    if (mIsNeedReplace == false) {
                        minValue = mPreMin;
                        maxValue = mPreMax;
                    }
                    String str = "";
                    if (minValue == 0 && maxValue == 999999) {
                        str = "";
                    } else {
                        str = minValue + "_" + maxValue;
                    }
                    // Default key when no sub-filter has paramKey "priceRange". Otherwise the key
                    // is "param" plus that sub-filter's cmcspid.
                    String priceTag = "param1194";
                    // Reads the parent bean's sub-filter list, so both the parent and its list
                    // must be non-null when OK is pressed.
                    for (CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean : mParentFilterItemBeans.getSubFilter()) {
                        if ("priceRange".equals(listBean.getParamKey())) {
                            priceTag = "param" + listBean.getCmcspid();
                            break;
                        }
                    }

                    map.put(priceTag, str);
                    data.putSerializable("FILTER_SELECT_PARMS", map);
                    if (listener != null) {
                        listener.click(data);
                    }

                }
            });
        }

        /**
         * Same label rules as GridPriceViewHolder.setRangeText. The text starts as "不限", and the
         * label is set in both branches.
         */
        public void setRangeText(TextView textView, int minValue, int maxValue, int maxRegion, String unit, boolean fromRange) {
            boolean hasNoTop = true;
            String text = "不限";
            if (TextUtils.isEmpty(unit)) {
                unit = "";
            }
            if (fromRange) {
                if (maxValue == 999999) {
                    maxValue = maxRegion;
                }
                if (maxValue == maxRegion) {
                    if (minValue == 0) {
                        text = "不限";
                    } else {
                        if (minValue <= maxValue && maxValue == 60) {
                            text = minValue + unit + "以上";
                        } else {
                            text = minValue + unit + "-" + maxValue + unit;

                        }
                    }
                } else {
                    if (minValue == maxValue) {
                        text = minValue + unit;
                    } else {
                        text = minValue + unit + "-" + maxValue + unit;
                    }
                }
                textView.setText(text);
            } else {
                if (maxValue == 999999) {
                    hasNoTop = false;
                    maxValue = maxRegion;
                }
                if (maxValue == maxRegion) {
                    if (minValue == 0) {
                        text = "不限";
                    } else {
                        if (maxValue >= 60 && hasNoTop == false) {
                            text = minValue + unit + "以上";
                        } else {

                            text = minValue + unit + "-" + maxValue + unit;
                        }
                    }
                } else {
                    if (minValue == maxValue) {
                        text = minValue + unit;
                    } else {
                        text = minValue + unit + "-" + maxValue + unit;
                    }
                }
                textView.setText(text);
            }
        }

        /**
         * Full-strength white text when enabled and translucent (alpha 0x50) when disabled. Every
         * call shown here passes true.
         */
        public void buttonEnable(boolean enable) {
            if (enable) {
                okButtom.setEnabled(true);
                okButtom.setTextColor(0xffffffff);
            } else {
                okButtom.setEnabled(false);
                okButtom.setTextColor(0x50ffffff);
            }
        }
    }

	/********************************************** 普通viewholder ***********************************************/


	public static class DefaultViewHolder extends ViewHolder {
		/**
		 * Plain text row. Its background shows whether this row is the adapter's selected index.
		 */
		TextView mContent;
		View bgView;
		Context mContext;
		public int mSelectPos;
		public int level;
		RecycleImageView mColorView;

		@Override
		public View createView(Context context, ViewGroup parent) {

			mContext = context;
			LayoutInflater inflater = LayoutInflater.from(context);
			View convertView = inflater.inflate(R.layout.tradeline_filter_list_item, parent, false);
			mContent = (TextView) convertView.findViewById(R.id.tradeline_filter_list_item_content);
			bgView = convertView.findViewById(R.id.ListBackground);
			mColorView = (RecycleImageView) convertView.findViewById(R.id.img_view_color);
			return convertView;
		}

		/**
		 * The row's look depends on level. FILTER_LEVEL_FRIST uses the pressed or "one" background
		 * with black text; FILTER_LEVEL_SECOND uses the pressed or "other" background and also
		 * sets the text's selected state. Any other level, including the default -1, leaves
		 * background and colour unchanged.
		 */
		public void bindView(CarFilterBean.ResultBean.FilterInfoBean.ListBean bean) {

			switch (level) {
				case FilterListAdapter.FILTER_LEVEL_FRIST:
					if (mSelectPos == position) {
						bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_pressed);
					} else {
						bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_one);
					}
					mContent.setTextColor(mContext.getResources().getColor(R.color.black));
					break;
				case FilterListAdapter.FILTER_LEVEL_SECOND:
					if (mSelectPos == position) {
						bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_pressed);
						mContent.setSelected(true);
					} else {
						bgView.setBackgroundResource(R.drawable.tradeline_filter_list_item_other);
						mContent.setSelected(false);
					}

					mContent.setTextColor(mContent.getResources().getColor(R.color.tradeline_filter_btn_textcolor));
					break;
			}
			/**
			 * 判断字符串内容是否为空
			 */
			if (!TextUtils.isEmpty(bean.getText())) {
				mContent.setVisibility(View.VISIBLE);
				mContent.setText(bean.getText());
			} else {
				// An empty text hides the label entirely instead of leaving a blank line.
				mContent.setVisibility(View.GONE);
			}
		}
	}



}
