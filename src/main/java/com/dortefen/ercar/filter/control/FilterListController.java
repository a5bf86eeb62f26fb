/*
 * Shows one level of a car filter as a list and turns taps into either a deeper cascade step or a
 * final selection. The constructor reads the parent filter item and its logging context from a
 * Bundle. onCreateView builds the adapter, wraps price and type filters in a single synthetic row,
 * and wires the grid and row callbacks. Taps end in doItemClickCategory or doItemClickPrice, which
 * either navigate "forward", refreshing or pushing a FilterListCascadeController on the controller
 * stack, or navigate "select", handing a bundle of chosen parameters to the action listener.
 * onShow uses the adapter to open the first child that has its own sub-filter, so it must run
 * after onCreateView.
 */
package com.dortefen.ercar.filter.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterListAdapter;
import com.dortefen.ercar.filter.adapter.FilterListCascadeController;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FilterListController extends SubViewController implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "FilterListController";

    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;//父親過來javabean
    private FilterListAdapter mFilterListAdapter;
    private String mFilterLogListName; //父级名称
    private int onClickBtnPos;//滑动tab哪个位置
    private String logFullPath; //该条目的完整路径
    private boolean logIdSort; //是否排序
    private String logTabKey; //父級傳下來的主 key

    /**
     * Parameter key of the last grid tap. It stays set for later plain list taps, which
     * onItemClick then routes by it.
     */
    private String paramsKey;
    private String mSource;
    /**
     * Kept whole so that forward bundles inherit every key the parent passed in, and then override
     * only the few that change.
     */
    private Bundle mBundle;

    public FilterListController(ViewController parentController, Bundle b) {
        super(parentController);
        // onCreateView and onShow use this bean with no null check, so the bundle must carry
        // FILTER_LIST_BEAN.
        mFilterItemBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) b.getSerializable("FILTER_LIST_BEAN");
        mFilterLogListName = b.getString("FILTER_LOG_LISTNAME");
        mBundle = b;
        logFullPath = mBundle.getString("FILTER_FULL_PATH");
        logIdSort = mBundle.getBoolean("FILTER_LOG_SORT");
        logTabKey = mBundle.getString("FILTER_LOG_TAB_KEY");
        onClickBtnPos = mBundle.getInt("FILTER_BTN_POS");
        mSource = mBundle.getString("nsource_flag");

    }

    @Override
    public View onCreateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tradeline_filter_listview, null);
        view.findViewById(R.id.filter_layout).setBackgroundColor(getContext().getResources().getColor(R.color.tradeline_filter_list_item_bg));
        ListView mFilter_List = view.findViewById(R.id.filter_list);
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = null;
        // The parser methods wrap price and type filters into one synthetic row that holds the
        // whole sub-filter list, so the adapter gets a single row for them. Other filters get one
        // row per sub-item.
        if ("priceRange".equals(mFilterItemBean.getParamKey())) {//价格
             subList = pareserPriceSubList(mFilterItemBean.getSubFilter());
            Log.d(TAG, "onCreateView: 价格 subList" );
        } else if ("carType".equals(mFilterItemBean.getParamKey())) {//类型
             subList = pareserCategorySubList(mFilterItemBean.getSubFilter());
            // Colour 0 is fully transparent, so the type list drops the background set above.
            view.findViewById(R.id.filter_layout).setBackgroundColor(0);
            Log.d(TAG, "onCreateView: 类型 subList" );
        }else {
            subList = mFilterItemBean.getSubFilter();
        Log.d(TAG, "onCreateView:  else -- " + JSON.toJSONString(mFilterItemBean.getSubFilter()));

        }
        mFilterListAdapter = new FilterListAdapter(getContext(), subList, 0);
        mFilterListAdapter.setParentFilterItemBeans(mFilterItemBean);
        mFilterListAdapter.setFilterSelectListener(new FilterListAdapter.FilterSelectListener() {
            @Override
            public void click(Bundle bundle) {
                navigate("select", bundle);
            }
        });
        // Effectively final copy, so the anonymous listeners below can capture the list chosen
        // above.
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> finalSubList = subList;
        mFilterListAdapter.setCategoryGridClickListener(new FilterListAdapter.CategoryGridClickListener() {
            @Override
            public void click(int position) {
                // For a wrapped price or type list, element 0 is the synthetic row, so its
                // sub-filter is the original list and the grid position indexes it. paramsKey
                // changes only when that item carries a key.
                if (finalSubList != null && finalSubList.get(0).getSubFilter() != null) {
                    CarFilterBean.ResultBean.FilterInfoBean.ListBean f = finalSubList.get(0).getSubFilter().get(position);
                    if (f.getParamKey()!=null){
                        paramsKey = f.getParamKey();
                    }
                }

                // The position is resolved again against mFilterItemBean's own sub-filter, which
                // is the same list in the wrapped case.
                doItemClickCategory(position);
            }
        });
        mFilterListAdapter.setGridPriceItemClickListener(new FilterListAdapter.GridPriceClickListener() {
            @Override
            public void click(int position, Bundle bundle) {
                if (finalSubList != null && finalSubList.get(0).getSubFilter() != null) {
                    CarFilterBean.ResultBean.FilterInfoBean.ListBean f = finalSubList.get(0).getSubFilter().get(position);
                    if (f.getParamKey()!=null){
                        paramsKey = f.getParamKey();
                    }
                }

                // doItemClickPrice first navigates forward or select on its own. The adapter's
                // bundle is then sent as a further "select" action.
                doItemClickPrice(position);
                navigate("select", bundle);
            }
        });

        mFilter_List.setAdapter(mFilterListAdapter);
        mFilter_List.setOnItemClickListener(this);
        // setSelectPos is called for each flagged row in order, so the last flagged row makes the
        // final call.
        if(subList!=null){
            for (int i = 0; i < subList.size(); i++){
                if(subList.get(i).isSelected()){
                    mFilterListAdapter.setSelectPos(i);
                }
            }
        }
        return view;
    }


    /**
     * Wraps the type sub-filter in a one-element list whose only row carries the key "carType".
     * For example, five type options become one row holding those five.
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> pareserCategorySubList(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter) {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = new ArrayList<>();
        CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
        listBean.setSubFilter(subFilter);
        listBean.setParamKey("carType");
        subList.add(0, listBean);
        return subList;
    }
    /**
     * Puts a single filter item into a new one-element list with no synthetic wrapper.
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> pareserGuaranteeSubList(CarFilterBean.ResultBean.FilterInfoBean.ListBean f) {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = new ArrayList<>();
        subList.add(0, f);
        return subList;
    }

    /**
     * Same wrapping as the type list, but the synthetic row carries the key "priceRange".
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> pareserPriceSubList(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter) {
        Log.d(TAG, "pareserPriceSubList: subList -- " + JSON.toJSONString(subFilter));
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subList = new ArrayList<>();
        CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
        listBean.setSubFilter(subFilter);
        listBean.setParamKey("priceRange");
        Log.d(TAG, "pareserPriceSubList: listBean -- " + JSON.toJSONString(listBean));
        subList.add(0, listBean);
        return subList;
    }

    //当前父集是否有子集
    private boolean filterHasChild() {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter = mFilterItemBean.getSubFilter();
        if (subFilter == null || subFilter.size() == 0) return false;
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean bean : subFilter) {
            if (bean.getParamKey() != null) return true;
        }
        return false;
    }

    @Override
    public boolean onControllerAction(String action, Bundle data) {
        return super.onControllerAction(action, data);
    }

    /**
     * "forward" reuses the next controller on the stack when one exists, refreshing it with the
     * bundle, and otherwise pushes a new FilterListCascadeController. "select" passes the bundle
     * straight to the action listener, and any other action is ignored.
     */
    @Override
    public void navigate(String action, Bundle bundle) {
        // 前进
        if ("forward".equals(action)) {
            if (getControllerStack().hasNextController(this)) {
                getControllerStack().refreshNextController(bundle, this);
            } else {
                FilterListCascadeController listCascadeController = new FilterListCascadeController(mViewController, bundle);
                getControllerStack().pushController(listCascadeController, true, false);
            }
        } else if ("select".equals(action)) {
            getOnControllerActionListener().onControllerAction("select", bundle);
        }
    }

    @Override
    public boolean onBack() {
        // Back handling is left to the action listener, and its return value is passed on.
        return getOnControllerActionListener().onControllerAction("back", null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
        // The tap is reported to the analytics agent before it is routed.
        WmdaAgent.onItemClick(adapterView, view, position, i);
        // A null paramsKey falls back to the filter's own key, so a plain list tap before any grid
        // tap follows the filter's type. A non-category key takes the price path, which reports
        // under the filter's own key.
        String key = paramsKey != null ? paramsKey : mFilterItemBean.getParamKey();
        if ("carType".equals(key)){
            doItemClickCategory(position);
        }else{
            doItemClickPrice(position);
        }
    }
    private void doItemClickCategory(int position) {
        Log.d(TAG, "onItemClick:" + position);
        if (mFilterItemBean == null) return;
        // The position indexes the filter's own sub-filter, not the adapter list. A position past
        // its end makes get throw.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean f = mFilterItemBean.getSubFilter().get(position);
        if (f == null) return;
        Bundle b = new Bundle();
        //类型向下执行---有父集
        if (f.getSubFilter() != null) {
            Log.d(TAG, "doItemClick: 父集向下执行");
            // A row with its own sub-filter opens the next level: the row is highlighted, and the
            // next controller gets the inherited bundle with this row as its FILTER_LIST_BEAN.
            mFilterListAdapter.setSelectPos(position);
            b.putAll(mBundle);
            b.putInt("FILTER_BTN_POS", onClickBtnPos);
            b.putSerializable("FILTER_LIST_BEAN", f);

            navigate("forward", b);
        } else {
            Log.d(TAG, "doItemClick: 不是父集直接刷新");
            //类型控制最终执行的逻辑---没有父集
            //参数控制
            HashMap<String, String> map = new HashMap<>();

            // The value goes in under "carType" as it is, with null or empty turned into "". For
            // example, value "3" gives {carType=3} and value null gives {carType=}.
            if ("0".equals(f.getValue())) map.put("carType", "0");
            else map.put("carType", TextUtils.isEmpty(f.getValue()) ? "" : f.getValue());

            //action控制
            String action = "";
            String select_text = "0".equals(f.getValue()) ? "" : f.getText(); //选择全部时logPath不加名字
            if (!TextUtils.isEmpty(f.getAction())) { //如果有跳转对象action，将之前的参数移除
                action = f.getAction();
                // With a jump action the map ends up empty, so neither parameters nor remove keys
                // are sent. For example, action "x" gives FILTER_SELECT_ACTION "x" and an empty
                // FILTER_SELECT_PARMS.
                map.clear();
            }
            b.putString("FILTER_SELECT_ACTION", action);
            b.putBoolean("FILTER_LOG_SORT", logIdSort); //是否排序

            // Sorted logging only flags that the order is to be saved. Unsorted logging sends the
            // tab position and the shown text, which is empty for the "0" choice.
            if (logIdSort) {
                String itemName = f.getText();
                String itemFullPath = logFullPath;
                itemFullPath = TextUtils.isEmpty(logFullPath) ? itemName : logFullPath; //为空，表示只有一级tab
                b.putSerializable("FILTER_LOG_SAVE_ORDER", true);
            } else {
                b.putInt("FILTER_BTN_POS", onClickBtnPos);
                b.putString("FILTER_SELECT_TEXT", select_text);
            }
            //记录需要删除的key
            ArrayList<String> removeKeys = new ArrayList<>();
            // Keys whose value is empty are collected so the receiver can drop them. For example,
            // {carType=} gives [carType], while {carType=0} gives none.
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(map.get(key))) {
                    removeKeys.add(key);
                }
            }
            if (removeKeys.size() > 0) {
                b.putSerializable("FILTER_AREA_REMOVE_KEY", removeKeys);
            }

            b.putSerializable("FILTER_SELECT_PARMS", map);
            navigate("select", b);
        }
    }
    /**
     * Final selections here are keyed by mFilterItemBean's own parameter key. For example, value
     * "10" under that key gives a one-entry map.
     */
    private void doItemClickPrice(int position) {
        Log.d(TAG, "onItemClick:" + position);
        if (mFilterItemBean == null) return;
        // The same indexing rules as doItemClickCategory apply, with the filter's own key, such as
        // "priceRange", as the parameter key.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean f = mFilterItemBean.getSubFilter().get(position);
        if (f == null) return;
        Bundle b = new Bundle();

        //价格-向下执行---有父集
        if (f.getSubFilter() != null) {
            Log.d(TAG, "doItemClick: 父集向下执行price" );
            // A row with a sub-filter cascades forward exactly as on the type path.
            mFilterListAdapter.setSelectPos(position);
            b.putAll(mBundle);
            b.putInt("FILTER_BTN_POS", onClickBtnPos);
            b.putSerializable("FILTER_LIST_BEAN", f);

            navigate("forward", b);
        } else {
            Log.d(TAG, "doItemClick: 不是父集直接刷新price");
            //价格控制最终执行的逻辑---没有父集
            //参数控制
            HashMap<String, String> map = new HashMap<>();

            if ("0".equals(f.getValue())) map.put(mFilterItemBean.getParamKey(), "0");
            else map.put(mFilterItemBean.getParamKey(), TextUtils.isEmpty(f.getValue()) ? "" : f.getValue());

            //action控制
            String action = "";
            String select_text = "0".equals(f.getValue()) ? "" : f.getText(); //选择全部时logPath不加名字
            if (!TextUtils.isEmpty(f.getAction())) { //如果有跳转对象action，将之前的参数移除
                action = f.getAction();
                map.clear();
            }
            b.putString("FILTER_SELECT_ACTION", action);
            b.putBoolean("FILTER_LOG_SORT", logIdSort); //是否排序

            if (logIdSort) {
                String itemName = f.getText();
                String itemFullPath = logFullPath;
                itemFullPath = TextUtils.isEmpty(logFullPath) ? itemName : logFullPath; //为空，表示只有一级tab
                b.putSerializable("FILTER_LOG_SAVE_ORDER", true);
            } else {
                b.putInt("FILTER_BTN_POS", onClickBtnPos);
                b.putString("FILTER_SELECT_TEXT", select_text);
            }
            //记录需要删除的key
            ArrayList<String> removeKeys = new ArrayList<>();
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(map.get(key))) {
                    removeKeys.add(key);
                }
            }
            if (removeKeys.size() > 0) {
                b.putSerializable("FILTER_AREA_REMOVE_KEY", removeKeys);
            }

            b.putSerializable("FILTER_SELECT_PARMS", map);
            navigate("select", b);
        }
    }

    @Override
    public void onShow() {
        // Opens the next level automatically: the first sub-item that has both its own sub-filter
        // and a parameter key is highlighted and sent forward, and the loop then stops.
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter = mFilterItemBean.getSubFilter();
        if (subFilter == null) return;
        // Starting at -1 with a pre-increment walks i from 0 to size-1.
        for (int i = -1; ++i < subFilter.size(); ) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean = subFilter.get(i);
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeans = filterItemBean.getSubFilter();
            if (filterItemBeans == null) {
                continue;
            }
            if (filterItemBean.getParamKey() == null) continue;
            mFilterListAdapter.setSelectPos(i);
            Bundle b = new Bundle();
            b.putAll(mBundle);
            b.putSerializable("FILTER_LIST_BEAN", filterItemBean);
            //父级名称+当前条目名称+子条目名称
            String previouItemName = mFilterLogListName + "+" + mFilterItemBean.getText() + "+" + filterItemBean.getText();
            b.putString("FILTER_PREVIOUS_TO_NEXT_ITEM_TOTAL_NAME", previouItemName);
            b.putString("FILTER_FULL_PATH", logFullPath); //定义的变量，为了打log
            b.putString("FILTER_LOG_TAB_KEY", logTabKey);
            navigate("forward", b);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // The click is only reported to the analytics agent, and no filter logic runs here.
        WmdaAgent.onViewClick(view);
    }
}
