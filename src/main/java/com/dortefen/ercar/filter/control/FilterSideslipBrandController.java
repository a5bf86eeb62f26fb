/*
 * Shows the brand step of a side-slip car filter as a list of brands grouped by letter, with a
 * letter index down the side, built from serialized groups passed in a Bundle. The constructor
 * keeps the Bundle. onCreateView flattens the groups through transformBean and wires the adapter,
 * the scroll listener and the letter index. onShow restores an earlier choice, either from
 * itemIdKey or from the items' selected flags. Row taps reach onItemClick, which picks one of
 * three navigate types: "forward" opens the next-level controller through ControllerUtils, while
 * "select" and "select_to_previous" report the Bundle to the action listener.
 */
package com.dortefen.ercar.filter.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterSideslipBrandAdapter;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.ercar.filter.utils.ControllerUtils;
import com.dortefen.ercar.filter.utils.DisplayUtil;
import com.dortefen.ercar.filter.utils.StringUtils;
import com.dortefen.ercar.filter.view.PinyinIndexView;
import com.dortefen.ercar.filter.view.RequestLoadingWeb;
import com.dortefen.ercar.model.BrandSeriesSelectBean;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView row taps arrive through the OnItemClickListener interface, while taps on the adapter's
 * hot-brand items come through the adapter's own listener set in onCreateView.
 */
public class FilterSideslipBrandController extends SubViewController implements AdapterView.OnItemClickListener {
    private static final String HOT_SECTION = "热";// 热门分组项名称
    private FilterSideslipBrandAdapter mAdapter;
    /**
     * Raw groups, each holding a letter (zimu) and a brandList; null when the Bundle lacks
     * FILTER_LIST_BEAN_BRAND.
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mFilterItemBean;
    /**
     * Flattened brand rows; every list position used by the adapter, the letter index, onShow and
     * onItemClick indexes into this list.
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> mData;
    private Bundle mBundle;
    private HashMap<String, Integer> mAlphaIndexer;// 存放存在的汉语拼音首字母，和与之对应的列表位置
    private PinyinIndexView mLetterListView; // 右侧首字母
    private int HOTBRAND_MAX_SIZE = 15;
    private int HOTBRAND_LINE_SIZE = 5;
    private ListView mListView;
    private String fullpath;
    private FilterBean filterBean;
    private View content;
    private ControllerUtils controllerUtils;
    private RequestLoadingWeb mRequestLoading;
    private static String TAG = "FilterSideslipBrandController";

    /**
     * Keeps the whole Bundle in mBundle so that bundles sent on to the next level can putAll it
     * and add their own keys on top.
     */
    @SuppressLint("LongLogTag")
    public FilterSideslipBrandController(ViewController parent, Bundle bundle) {
        super(parent);

        // A null result is allowed; it leaves mData null, and onShow then returns before restoring
        // any selection.
        mFilterItemBean = (ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>) bundle.getSerializable("FILTER_LIST_BEAN_BRAND");
        if (mFilterItemBean != null) {
            Log.d("FilterSideslipBrandController", "FilterSideslipBrandController:  brand 集合 if " + JSON.toJSONString(mFilterItemBean));
        } else {
            Log.d("FilterSideslipBrandController", "FilterSideslipBrandController:  brand 集合 else ");
        }
        fullpath = bundle.getString("FILTER_FULL_PATH");
        filterBean = (FilterBean) bundle.getSerializable("FILTER_ALL_BEAN");
        Log.d(TAG, "FilterSideslipBrandController: filterBean -- >" + JSON.toJSONString(filterBean));
        this.mBundle = bundle;
        Log.d(TAG, "FilterSideslipBrandController: mBundle  -- > " + mBundle.toString());
    }

    @Override
    public View onCreateView() {

        View view = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_filter_sideslipbrand_layout,
                null);
        content = view.findViewById(R.id.content);
        mRequestLoading = new RequestLoadingWeb(view, null, null);
        // The loading state stays visible until onShow calls statuesToNormal.
        mRequestLoading.statuesToInLoading(getContext().getResources().getString(R.string.request_loading_info));

        // Must run before the adapter and the letter index are built, because both read mData.
        mData = transformBean(mFilterItemBean);

        mListView = (ListView) view.findViewById(R.id.listview);
        RelativeLayout switcherLayout = (RelativeLayout) view.findViewById(R.id.viewswitcher);
        // controllerUtils manages the next-level controller shown inside the viewswitcher layout;
        // navigate("forward") and the scroll listener both act through it.
        controllerUtils = new ControllerUtils(switcherLayout);

        ImageButton backBtn = (ImageButton) view.findViewById(R.id.title_left_btn);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        // With fewer than two controllers on the stack there is nothing to go back to, so the back
        // button is hidden and the title gets a 15dp left margin instead.
        if (isBottomView()) {
            backBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 15.0F);
            titleText.setLayoutParams(layoutParams);
        } else {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    getControllerStack().popTillControllerAndView();
                }
            });
        }

        mAdapter = new FilterSideslipBrandAdapter(getContext(), mData);
        // Only items that carry a brandList open the next level from here; the adapter selection
        // is cleared first, so no row stays highlighted for a group tap.
        mAdapter.setItemClickListener(new FilterSideslipBrandAdapter.IHotBrandItemClickListener() {
            @Override
            public void onItemClick(CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean) {
                if (itemBean.getBrandList() != null) {
                    Log.d(TAG, "onItemClick: itemBean.getBrandList" + JSON.toJSONString(itemBean.getBrandList()));
                    // 选到组信息后并不会选中
                    mAdapter.setSelectPos(-1);
                    Bundle bundle = new Bundle();
                    // The new Bundle repeats every key of the incoming one, so the next level
                    // keeps the same context, and FILTER_LIST_BEAN is then set to the tapped item.
                    bundle.putAll(mBundle);
                    Log.d(TAG, "onItemClick: itemBean -- " + JSON.toJSONString(itemBean));
                    bundle.putSerializable("FILTER_LIST_BEAN", itemBean);
                    navigate("forward", bundle);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any state other than 0 (SCROLL_STATE_IDLE), that is touch scrolling or a fling,
                // closes the open next-level panel while the list moves.
                if (scrollState != 0) {
                    controllerUtils.popController();
                }
            }
        });

        /**
         * 设置边栏逻辑
         */
        mAlphaIndexer = new HashMap<String, Integer>();
        mLetterListView = (PinyinIndexView) view.findViewById(R.id.MyLetterListView01);
        ArrayList<String> letterData = new ArrayList<String>();
        // A letter is recorded only where a row's alpha differs from the row before it, and the
        // first row is compared against " ". For example, rows 0–2 giving "A" and row 3 giving "B"
        // produce the map A→0, B→3 and the letters [A, B].
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                String currentStr = StringUtils.getAlpha(mData.get(i).getZimu(), true);
                String previewStr = (i - 1) >= 0 ? StringUtils.getAlpha(mData.get(i - 1).getZimu(), true) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = currentStr;
                    // Keys are cut to their first character so they match the single letters the
                    // index view reports in onSelected.
                    if (name.length() > 1) {
                        name = name.substring(0, 1);
                    }
                    mAlphaIndexer.put(name, i);
                    letterData.add(name);
                }

            }
        }

        final View overlay = view.findViewById(R.id.overlay);
        final TextView overlaytext = (TextView) overlay.findViewById(R.id.text_view);
        final ImageView overlayimage = (ImageView) overlay.findViewById(R.id.image_view);
        mLetterListView.setLetters(letterData);
        mLetterListView.setOverlayViewListener(new PinyinIndexView.OverlayViewListener() {
            @Override
            public void onShowView(String letter) {
                overlay.setVisibility(View.VISIBLE);
                // The "$" letter shows the search drawable instead of text.
                if ("$".equals(letter)) {
                    overlayimage.setVisibility(View.VISIBLE);
                    overlaytext.setVisibility(View.GONE);
                    overlayimage.setImageResource(R.drawable.display_search);
                } else {
                    overlayimage.setVisibility(View.GONE);
                    overlaytext.setVisibility(View.VISIBLE);
                    overlaytext.setText(letter);
                }
            }

            @Override
            public void onHideView() {
                overlay.setVisibility(View.GONE);
            }
        });

        mLetterListView.setOnItemSelectedListener(new PinyinIndexView.OnItemSelectedListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onSelected(int item, String s) {
                // A letter with no recorded position is ignored, and the list does not move.
                if (mAlphaIndexer != null && mAlphaIndexer.get(s) != null) {
                    int position = (int) mAlphaIndexer.get(s);
                    mListView.setSelection(position);
                }
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        // Clears the loading state set in onCreateView before any early return, so the content
        // shows even without data.
        mRequestLoading.statuesToNormal();
        content.setVisibility(View.VISIBLE);
        if (mData == null) {
            return;
        }
        // A non-empty itemIdKey takes priority: the return at the end of that branch skips the
        // scan of selected flags.
        String itemIdKey = mBundle.getString("itemIdKey");
        Log.d(TAG, "onShow: itemIdKey -- > " + itemIdKey);

        if (!TextUtils.isEmpty(itemIdKey)) {
            // 未找到匹配项时定位到第一项
            int position = 0;
            for (int i = 0; i < mData.size(); i++) {
                CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = mData.get(i);
                if (itemIdKey.equals(itemBean.getValue())) {
                    position = i;
                    break;
                }
            }

            mListView.setSelection(position);
            // Simulates a row tap with a null parent, a null view and an id of -1, so the same
            // branching as a real tap decides where to navigate.
            onItemClick(null, null, position, -1);
            return;
        }

        // The counter starts at -1 and is incremented first, so it equals the index of the current
        // item.
        int positon = -1;
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean : mData) {
            positon++;
            if (itemBean.isSelected()) {
                mAdapter.setSelectPos(positon);
                // A selected row whose value is "0" is highlighted but not scrolled to.
                if (!"0".equals(itemBean.getValue())) {
                    mListView.setSelection(positon);
                }
                // A selected row without a sub filter is only highlighted and the loop goes on, so
                // a later selected row can replace the adapter selection; the first selected row
                // that has a sub filter opens the next level and ends the loop.
                if (itemBean.getSubFilter() == null) {
                    continue;
                }

                Bundle bundle = new Bundle();
                bundle.putAll(mBundle);
                bundle.putSerializable("FILTER_LIST_BEAN", itemBean);
                Log.d(TAG, "onShow: filterItemBean -- > " + JSON.toJSONString(itemBean));
                navigate("forward", bundle);
                break;
            }
        }
    }

    /**
     * 展开各字母分组下的品牌，并把分组首字母写到每组第一项上
     *
     * @param filterItemBean 原始数据
     */
    @SuppressLint("LongLogTag")
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> transformBean(final ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBean) {
        // A null input gives null, which leaves mData null for the rest of the controller. For
        // example, groups A:[x, y] and B:[z] become [x, y, z], with x taking zimu "A" and z taking
        // "B", while y keeps its own zimu.
        if (filterItemBean == null) {
            return null;
        }

        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> buXian = new ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>();
        for (int i = 0; i < filterItemBean.size(); i++) {

            String zimu = filterItemBean.get(i).getZimu();

            Log.d(TAG, "transformBean: zimu -- > " + JSON.toJSONString(zimu));

            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> brandList = filterItemBean.get(i).getBrandList();
            Log.d(TAG, "transformBean: brandList -- > " + JSON.toJSONString(brandList));

            // Writes the group letter into the first brand object of the input list itself, so the
            // letter-index scan sees where each group starts.
            brandList.get(0).setZimu(zimu);
            buXian.addAll(brandList);

            Log.d(TAG, "transformBean: buXian :" + JSON.toJSONString(buXian));
        }


        return buXian;
    }

    @Override
    public boolean backToUpViewByReturnKey() {
        return true;
    }

    /**
     * True when fewer than two controllers are on the stack, meaning this controller is the first
     * level.
     */
    private boolean isBottomView() {
        if (getControllerStack().getStackSize() < 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // position indexes mData, so this method needs transformBean to have produced a non-null
        // list.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = mData.get(position);
        // The "key" entry is removed from the cascade-params map taken from mBundle before that
        // map is reused below.
        HashMap<String, String> parmsMap = (HashMap<String, String>) mBundle.getSerializable("FILTER_CASCADE_PARMS");
        if (parmsMap != null) {
            parmsMap.remove("key");
        }

        Log.d(TAG, "onItemClick: params : " + parmsMap);

        // Value "0" reports a "select" straight to the listener. It reuses the cascade params with
        // seriesId "0" and clears both stored brand/series strings.
        if (itemBean.getValue().equals("0")) {
            Log.d(TAG, "onItemClick: itemBean.getValue() " + itemBean.getValue() + "text" + itemBean.getText());
            if (parmsMap == null) {
                parmsMap = new HashMap<String, String>();
            }
            // Inside this branch the value is "0", so brandId is always "0".
            parmsMap.put("brandId", TextUtils.isEmpty(itemBean.getValue()) ? "" : itemBean.getValue());
            parmsMap.put("seriesId", "0");
            Bundle bundle = new Bundle();
            mAdapter.setSelectPos(position);
            bundle.putAll(mBundle);
            bundle.putSerializable("FILTER_SELECT_TEXT", itemBean.getText());
            Log.d(TAG, "onItemClick: itemBean.getText" + itemBean.getText());
            bundle.putSerializable("FILTER_LIST_BEAN", itemBean);
            bundle.putSerializable("FILTER_SELECT_PARMS", parmsMap);
            SPUtils.INSTANCE.putString("selecte_brand_series", "");
            SPUtils.INSTANCE.putString("selecte_brand_series_backups", "");

            navigate("select", bundle);
        } else {
            Log.d(TAG, "onItemClick: itemBean.getValue() else " + itemBean.getValue() + "text" + itemBean.getText());
            Bundle bundle = new Bundle();
            // Any other value builds a fresh Bundle that does not copy mBundle, and its params
            // hold only brandValue.
            HashMap<String, String> parmsMapCopy = new HashMap<String, String>();
            parmsMapCopy.put("brandValue", TextUtils.isEmpty(itemBean.getValue()) ? "" : itemBean.getValue());
            Log.d(TAG, "onItemClick:  brandValue -->" + itemBean.getValue());
            // The value cannot be "0" here, so selectTxt is always the item's text.
            String selectTxt = "0".equals(itemBean.getValue()) ? "" : itemBean.getText();
            bundle.putString("FILTER_SELECT_TEXT", selectTxt);
            Log.d(TAG, "onItemClick:  selectTxt + " + selectTxt);
            bundle.putSerializable("FILTER_SELECT_PARMS", parmsMapCopy);
            bundle.putString("brandvalue", itemBean.getValue());
            Log.d(TAG, "onItemClick:  parmsMap + " + parmsMapCopy.toString());
            // A "不限" row goes back to the previous page and any other brand moves forward; both
            // paths store the name/value JSON under selecte_brand_series first.
            if (!itemBean.getText().equals("不限")) {
                BrandSeriesSelectBean brandTextValue = new BrandSeriesSelectBean();
                brandTextValue.setName(itemBean.getText());
                brandTextValue.setValue(itemBean.getValue());
                SPUtils.INSTANCE.putString("selecte_brand_series", JSON.toJSONString(brandTextValue));
                Log.d(TAG, "onItemClick: brandTextValue -- > " + JSON.toJSONString(brandTextValue));
                Log.d(TAG, "onItemClick: isBottomView -if " + isBottomView());
                Log.d(TAG, "onItemClick: bundle " + JSON.toJSONString(bundle));
                navigate("forward", bundle);// 选中具体品牌，进入下一级页面
            } else {
                BrandSeriesSelectBean brandTextValue = new BrandSeriesSelectBean();
                brandTextValue.setName(itemBean.getText());
                brandTextValue.setValue(itemBean.getValue());
                SPUtils.INSTANCE.putString("selecte_brand_series", JSON.toJSONString(brandTextValue));
                Log.d(TAG, "onItemClick: brandTextValue -- > " + JSON.toJSONString(brandTextValue));
                Log.d(TAG, "onItemClick: isBottomView -else " + isBottomView());
                navigate("select_to_previous", bundle);// 品牌下不限，回退
                Log.d(TAG, "onItemClick: bundle -- > " + JSON.toJSONString(bundle));
            }

        }
    }

    /**
     * Returns the value of the first filter item whose paramKey is "carType", and "" when the
     * bean, its list or such an item is missing.
     */
    private String getLeixingCmspid(FilterBean filterBean) {
        if (filterBean == null) {
            return "";
        }

        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> paramList = filterBean.getFilterIiems();
        if (paramList == null) {
            return "";
        }

        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean : paramList) {
            if ("carType".equals(itemBean.getParamKey())) {
                return itemBean.getValue();
            }
        }
        return "";
    }

    @Override
    public void navigate(String type, Bundle bundle) {
        if ("forward".equals(type)) {
            // When refreshNextController returns false, a new second-level controller is built
            // with the same Bundle and pushed; when it returns true, no new controller is created.
            if (!controllerUtils.refreshNextController(bundle)) {
                FilterSideslipBrandSecController filterSideslipController = new FilterSideslipBrandSecController(mViewController, bundle);
                controllerUtils.pushController(filterSideslipController);
            }
        } else if ("select".equals(type)) {
            getOnControllerActionListener().onControllerAction("select", bundle);
        } else if ("select_to_previous".equals(type)) {// 从该页面回退到上一个页面
            // The listener gets the Bundle before this controller's view is popped off the stack.
            getOnControllerActionListener().onControllerAction(type, bundle);
            getControllerStack().popTillControllerAndView();
        }
    }
}
