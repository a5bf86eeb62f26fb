/*
 * Builds a filter sub-panel inside a stack of controllers. The panel is a list of sub-filter
 * options, an optional header ViewPager of logo cells and a letter sidebar that jumps to where
 * each initial letter starts. The constructor reads the parent filter bean, a log name and the
 * button position from the incoming bundle, and onCreateView builds the views and the letter index
 * from that bean. Taps from both the list and the pager arrive in onItemClick. The tapped
 * sub-filter then opens a range controller, goes forward to a cascade controller on the stack, or
 * is reported up as a "select" action. mPageViewIndex is written by the pager listener and read by
 * onItemClick.
 */
package com.dortefen.ercar.filter.control;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterIndexIconListAdapter;
import com.dortefen.ercar.filter.adapter.FilterListCascadeController;
import com.dortefen.ercar.filter.adapter.FilterLogoPagerAdapter;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.ercar.filter.utils.StringUtils;
import com.dortefen.ercar.filter.view.CityLetterListView;
import com.dortefen.ercar.filter.view.SiftListView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 *
 * 筛选图标列表controller
 *
 */
public class FilterIndexIconController extends SubViewController implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Position of the filter button that opened this panel, read from "FILTER_BTN_POS". It is
     * passed on unchanged to the range controller and in the forward and select bundles.
     */
    private int onClickBtnPos;

    private static final String TAG = "FilterIndexIconController";

    private SiftListView mSiftListView;

    private FilterIndexIconListAdapter mFilterListAdapter;

    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;

    /**
     * Maps the letter from StringUtils.getAlpha to the sub-filter index where a run of that letter
     * starts. It is filled in onCreateView and read by LetterListViewListener.
     */
    private HashMap<String, Integer> mAlphaIndexer;

    private CityLetterListView mLetterView;

    private String mFilterLogListName;

    /**
     * The incoming bundle, copied into every forward bundle so that nested controllers inherit all
     * of its keys.
     */
    private Bundle mBundle;

    /**
     * Index of the logo page now shown. onItemClick uses it to turn a pager cell into a list index
     * at 16 cells per page.
     */
    private int mPageViewIndex;


    public FilterIndexIconController(ViewController viewController, Bundle bundle) {
        super(viewController);
        // These keys match the ones onItemClick and onShow write when going forward, so a nested
        // panel built from such a bundle reads the same extras.
        mFilterItemBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) bundle.getSerializable("FILTER_LIST_BEAN");
        mFilterLogListName = bundle.getString("FILTER_LOG_LISTNAME");
        mBundle = bundle;
        onClickBtnPos = bundle.getInt("FILTER_BTN_POS");
    }

    @Override
    public View onCreateView() {
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tradeline_filter_listview, null);
        mSiftListView = (SiftListView) view.findViewById(R.id.filter_list);
        mSiftListView.setInterceptTouchEvent();
        mSiftListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch-drag starting while the controller stack holds exactly two controllers
                // hides the adapter's arrow and sends "back" through onBack.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && getControllerStack().getStackSize() == 2) {
                    mFilterListAdapter.hideArrow();
                    onBack();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        View
                logoView = LayoutInflater.from(getContext()).inflate(R.layout.sift_logo_layout, null);
        TextView wbLogo = (TextView) logoView.findViewById(R.id.wb_sift_logo);
        wbLogo.setBackgroundColor(getContext().getResources().getColor(R.color.pingyintitle_color));
        wbLogo.setText(!TextUtils.isEmpty(mFilterItemBean.getHotTitle()) ? mFilterItemBean.getHotTitle() : "");
        final View oneViewPagerTip = logoView.findViewById(R.id.sift_logo_viewPager_one_tip);
        final View twoViewPagerTip = logoView.findViewById(R.id.sift_logo_viewPager_two_tip);
        View viewPagerTipLayout = logoView.findViewById(R.id.sift_logo_viewPager_tip_layout);
        ViewPager viewPager = (ViewPager) logoView.findViewById(R.id.sift_logo_viewPager);
        // With no bean or no sub-filters, the header and its page dots are hidden and the pager
        // gets no adapter. The same condition at the height block keeps the header out of the
        // list.
        if (null == mFilterItemBean || null == mFilterItemBean.getSubFilter()) {
            viewPagerTipLayout.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else {
            FilterLogoPagerAdapter pagerAdapter = new FilterLogoPagerAdapter(getContext(), mFilterItemBean.getSubFilter(),    mFilterItemBean.getFilterType());
            // Pager cells report to this controller's onItemClick, which tells them apart from
            // list rows by a view tag.
            pagerAdapter.setItemClickListener(this);
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPageViewIndex = position;
                // Only two dot indicators exist. A page past index 1 still updates mPageViewIndex
                // but leaves the dots as they are.
                if (position == 0) {
                    oneViewPagerTip.setBackgroundResource(R.drawable.sift_logo_viewpager_tip_select);
                    twoViewPagerTip.setBackgroundResource(R.drawable.sift_logo_viewpager_tip_normal);
                } else if (position == 1) {
                    oneViewPagerTip.setBackgroundResource(R.drawable.sift_logo_viewpager_tip_normal);
                    twoViewPagerTip.setBackgroundResource(R.drawable.sift_logo_viewpager_tip_select);
                }
                Log.d(TAG,"onPageSelected ,position:" +position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mFilterItemBean != null && mFilterItemBean.getSubFilter() != null) {
            int listSize = mFilterItemBean.getSubFilter().size();
            int height;
            // Seventeen or more items means more than one page of 16 cells. Then the height is
            // fixed at four rows; for example, 17 items gives 4 rows.
            if (listSize / 17 > 0) {
                //有两个及以上ViewPager,默认显示4行（ 包括文本和图标）
                height = 4 * getContext().getResources().getDimensionPixelSize(R.dimen.wb_sift_list_item_height);
            } else {
                //如果只有一页数，控制显示的行数；
                viewPagerTipLayout.setVisibility(View.GONE);
                // Rounds up to whole rows of four. For example, 10 items gives (9/4)+1 = 3 rows,
                // 16 gives 4, and 0 gives 1 because -1/4 truncates to 0.
                int rowNum = (listSize - 1) / 4 + 1;
                height = rowNum * getContext().getResources().getDimensionPixelSize(R.dimen.wb_sift_list_item_height);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            viewPager.setLayoutParams(layoutParams);
            // The header is added only here, so the list has one header exactly when sub-filters
            // exist. The letter listener and onItemClick rely on that offset.
            mSiftListView.addHeaderView(logoView);
        }
        mFilterListAdapter = new FilterIndexIconListAdapter(getContext(), mFilterItemBean.getSubFilter(), 0);
        mFilterListAdapter.setViewWidth(view.getWidth());
        mAlphaIndexer = new HashMap<String, Integer>();
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilterList = mFilterItemBean.getSubFilter();
        subFilterList = null == subFilterList ? new ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean>() : subFilterList;
        // Records the index where the letter changes from the item before. For example, letters
        // A,B,B,C give B→1 and C→3. A letter that comes back later is overwritten with its later
        // index.
        for (int i = 1; i < subFilterList.size(); i++) {
            String currentStr = StringUtils.getAlpha(subFilterList.get(i).getPinyin());
            String previewstr = (i - 1) >= 0 ? StringUtils.getAlpha(subFilterList.get(i - 1).getPinyin()) : " ";
            if (!previewstr.equals(currentStr)) {
                String sortStr = StringUtils.getAlpha(subFilterList.get(i).getPinyin());
                mAlphaIndexer.put(sortStr, i);// 存放含有索引字母的位置
            }
        }
        mLetterView = (CityLetterListView) view.findViewById(R.id.letterListView);
        mLetterView.setVisibility(View.VISIBLE);
        mLetterView.getBackground().setAlpha(0);
        mLetterView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        mLetterView.setOnTouchingLetterFinish(new LetterListFinishListener());
        mSiftListView.setAdapter(mFilterListAdapter);
        mSiftListView.setOnItemClickListener(this);
        // The sidebar gets each indexed letter followed by "#". The letter order follows HashMap
        // iteration, which is not sorted.
        Set<String> keySet = mAlphaIndexer.keySet();
        int size = keySet.size();
        String[] letterS = new String[size + 1];
        int i = 0;
        for (String key : keySet) {
            if (i < letterS.length) {
                letterS[i] = key;
            }
            i++;
        }
        if (size < letterS.length) {
            letterS[size] = "#";
        }
        mLetterView.setLetters(letterS);
        if (filterHasChild()) {
            view.findViewById(R.id.filter_layout).setBackgroundResource(R.drawable.wb_sift_list_first_bg);
        }
        // Every selected sub-filter sets the adapter selection and the scroll position, so the
        // last selected one wins.
        for (int j = 0; j < subFilterList.size(); j++) {
            if (subFilterList.get(j).isSelected()) {
                mFilterListAdapter.setSelectPos(j);
                mSiftListView.setSelection(j);
            }
        }
        return view;
    }

    /**
     * Resets the sidebar background to fully transparent when the touch ends. While touching,
     * LetterListViewListener sets it to alpha 70.
     */
    private class LetterListFinishListener implements CityLetterListView.onTouchingLetterFinish {

        @Override
        public void onTouchingLetterFinish() {
            Log.d(TAG, "onTouchingLetterChanged:sift_pinyin");
            mLetterView.getBackground().setAlpha(0);
        }
    }

    private class LetterListViewListener implements CityLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            mLetterView.getBackground().setAlpha(70);
            // The +1 skips the logo header, which is present exactly when the sub-filter list is
            // non-null. "全" scrolls to the top, and any other letter without an index entry, such
            // as "#", does nothing.
            if (mAlphaIndexer.get(s) != null) {
                int position = mAlphaIndexer.get(s);
                if (mFilterItemBean != null && mFilterItemBean.getSubFilter() != null) {
                    mSiftListView.setSelection(position + 1);
                } else {
                    mSiftListView.setSelection(position);
                }

            } else {
                if (s.equals("全")) {
                    mSiftListView.setSelection(0);
                }
            }

        }

    }


    /**
     * True when any sub-filter has a non-null param key; false for a null or empty list. It only
     * picks the panel background.
     */
    private boolean filterHasChild() {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> sublist = mFilterItemBean.getSubFilter();
        if (sublist == null || sublist.size() == 0) {
            return false;
        }
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : sublist) {
            if (bean.getParamKey() != null) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onControllerAction(String action, Bundle bundle) {
        return super.onControllerAction(action, bundle);
    }

    @Override
    public void navigate(String action, Bundle bundle) {
        if ("forward".equals(action)) {
            // When a controller already follows this one on the stack, it is refreshed with the
            // new bundle instead of pushing another. Otherwise the arrow is shown and a cascade
            // controller is pushed, flagged as opened from here with its more button hidden.
            if (getControllerStack().hasNextController(this)) {
                getControllerStack().refreshNextController(bundle, this);
            } else {
                mFilterListAdapter.showArrow();
                bundle.putBoolean("IS_FROM_ICON_CONTROLLER", true);
                bundle.putBoolean("HIDE_MORE_BTN", true);
                FilterListCascadeController filterListCascadeController = new FilterListCascadeController(mViewController, bundle);
                getControllerStack().pushController(filterListCascadeController, false, false);
            }

        } else if ("select".equals(action)) {
            // "select" is not handled here and is passed up to the action listener with the bundle
            // unchanged.
            getOnControllerActionListener().onControllerAction("select", bundle);
        }
    }

    @Override
    public boolean onBack() {
        // Returns whatever the action listener returns for "back", sent with a null bundle.
        return getOnControllerActionListener().onControllerAction("back", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the click to WmdaAgent before any handling, including clicks that return early.
        WmdaAgent.onItemClick(parent,view,position,id);
        Log.d("TAG","onItemClick:" +position);
        if (mFilterItemBean == null) {
            return;
        }
        CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItem = null;
        int realPosition = position;
        // Pager cells carry a tag under R.layout.sift_logo_item and report a position within the
        // current page. For example, page 1, cell 3 gives index 19.
        if (view.getTag(R.layout.sift_logo_item) != null) {
            realPosition = mPageViewIndex * 16 + position;
            filterItem = mFilterItemBean.getSubFilter().get(realPosition);
        } else {
            // For list rows, a bean with a list icon uses the position as-is and only moves the
            // adapter selection. Otherwise the header count is subtracted, so row 5 under one
            // header is index 4.
            if (!TextUtils.isEmpty(mFilterItemBean.getListIcon())) {
                mFilterListAdapter.setSelectPos(position);
            } else {
                realPosition = position - mSiftListView.getHeaderViewsCount();
            }
            filterItem = mFilterItemBean.getSubFilter().get(realPosition);
        }
        if (filterItem == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // A value of "0" opens a range controller on a clone whose id is the parent's value,
        // pushed with both flags true. It returns before any bundle is filled.
        if ("0".equals(filterItem.getValue())) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean newFilterBean = filterItem.clone();
            newFilterBean.setId(mFilterItemBean.getValue());
            FilterRangeController controller = new FilterRangeController(getContext(), mViewController, newFilterBean, onClickBtnPos);
            getControllerStack().pushController(controller, true, true);
            return;
        }
        // Joins the log name, the parent text and the item text with "+", giving for example
        // "L+P+I". Only the forward bundle carries it.
        String previousToNextTotalName = mFilterLogListName + "+" + mFilterItemBean.getText() + "+" + filterItem.getText();
        if (filterItem.getSubFilter() != null) {
            mFilterListAdapter.setSelectPos(position);
            Log.d(TAG,"onItemClick: filterItemBean.getParamKey()!=null ");
            // The forward bundle starts as a full copy of the incoming bundle. The bean, button
            // position and name then override their keys for the next panel.
            bundle.putAll(mBundle);
            bundle.putSerializable("FILTER_LIST_BEAN", filterItem);
            bundle.putInt("FILTER_BTN_POS", onClickBtnPos);
            bundle.putString("FILTER_PREVIOUS_TO_NEXT_ITEM_TOTAL_NAME", previousToNextTotalName);
            navigate("forward", bundle);

        } else {
            // A leaf item sends the parent's param key mapped to the item's value, using an empty
            // string when the value is empty, along with the item's text for display.
            HashMap<String, String> selectParms = new HashMap<String, String>();
            if ("0".equals(filterItem.getValue())) {
                selectParms.put(mFilterItemBean.getParamKey(), TextUtils.isEmpty(filterItem.getValue()) ? "" : filterItem.getValue());
            } else {
                selectParms.put(mFilterItemBean.getParamKey(), TextUtils.isEmpty(filterItem.getValue()) ? "" : filterItem.getValue());
            }
            String selectText = "0".equals(filterItem.getValue()) ? "" : filterItem.getText();
            bundle.putInt("FILTER_BTN_POS", onClickBtnPos);
            bundle.putString("FILTER_SELECT_TEXT", selectText);
            bundle.putSerializable("FILTER_SELECT_PARMS", selectParms);
            navigate("select", bundle);
        }
    }


    @Override
    public void onShow() {
        // Runs each time the panel is shown. A null sub-filter list does nothing.
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter = mFilterItemBean.getSubFilter();
        if (subFilter == null) {
            return;
        }
        int index = -1;
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : subFilter) {
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filters = bean.getSubFilter();
            index++;
            // Adapter selection follows each selected bean reached before the break. Selected
            // beans after the first opened branch are not marked.
            if (bean.isSelected()) {
                mFilterListAdapter.setSelectPos(index);
            }
            if (filters == null || !bean.isSelected()) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putAll(mBundle);
            bundle.putSerializable("FILTER_LIST_BEAN", bean);
            // Only the first selected item that has children is opened automatically; the break
            // keeps the stack to a single forward step.
            navigate("forward", bundle);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are only reported to WmdaAgent; no other action is taken here.
        WmdaAgent.onViewClick(view);
    }
}
