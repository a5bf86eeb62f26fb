/*
 * Top level of the "more" filter. It lists the children of a cloned filter bean, opens a
 * FilterMoreChoiceController for the tapped entry, and on confirm turns the selected flags in the
 * adapter's beans into a parameter map sent upward as a "select" action. Choices made in deeper
 * levels return as "select_to_previous" and are stored in the adapter with setSelectFilterItem, so
 * the adapter's beans are what onClick reads. The bundle given to the constructor is kept and
 * copied into every bundle passed down.
 */
package com.dortefen.ercar.filter.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.FilterMoreListAdapter;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterMoreController extends SubViewController implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "FilterMoreController";

    /**
     * Bundle key under which a filter bean is handed from one level to the next;
     * FilterMoreChoiceController reads and writes the same key.
     */
    public static final String FILTER_LIST_BEAN = "FILTER_LIST_BEAN";

    private FilterMoreListAdapter mFilterAdapter;
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterItemBean;
    private Bundle mBundle;
    private String mFilterLogListName;
    private String mSource;
    private String fullPath;
    private String logTabKey;


    public FilterMoreController(ViewController viewController, Bundle bundle) {
        super(viewController);
        // The constructor needs a bean under FILTER_LIST_BEAN, since it is cloned right away.
        mFilterItemBean = ((CarFilterBean.ResultBean.FilterInfoBean.ListBean) bundle.getSerializable(FILTER_LIST_BEAN)).clone();
        mFilterLogListName = bundle.getString("FILTER_LOG_LISTNAME");
        fullPath = bundle.getString("FILTER_FULL_PATH");
        logTabKey = bundle.getString("FILTER_LOG_TAB_KEY");
        mSource = bundle.getString("nsource_flag");
        mBundle = bundle;
    }

    @Override
    public void onShow() {

    }

    @Override
    public View onCreateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeanList = mFilterItemBean.getSubFilter();

        View view;

        // Same threshold as the choice level: more than four children uses the scrolling list
        // layout.
        if (filterItemBeanList != null && filterItemBeanList.size() > 4) {
            view = inflater.inflate(R.layout.tradeline_filter_more_listview,null);
        } else {
            view = inflater.inflate(R.layout.tradeline_filter_more_warp_listview,null);
        }

        ListView listView = (ListView) view.findViewById(R.id.filter_list);
        mFilterAdapter = new FilterMoreListAdapter(getContext(), filterItemBeanList);
        listView.setAdapter(mFilterAdapter);
        listView.setOnItemClickListener(this);

        Button okBtn = (Button) view.findViewById(R.id.filter_more_ok);
        // Unlike the choice level, the button here confirms the whole filter; onClick builds the
        // parameter map from it.
        okBtn.setOnClickListener(this);

        okBtn.setText("筛选");

        okBtn.setTextColor(getContext().getResources().getColor(R.color.white));
        okBtn.setBackgroundResource(R.drawable.tradeline_more_select_background);

        return view;
    }

    @Override
    public boolean onControllerAction(String action, Bundle params) {
        Log.d(TAG, "onControllerAction: tag:"+action);
        // A bean sent back from a deeper level is stored in the adapter, so a later confirm sees
        // it; any other action goes to the superclass.
        if ("select_to_previous".equals(action)) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean selectBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) params.getSerializable("FILTER_SELECT_BEAN");
            mFilterAdapter.setSelectFilterItem(selectBean);
            return true;
        }
        return super.onControllerAction(action,params);
    }

    @Override
    public void navigate(String destination, Bundle params) {
        //前进方式跳转
        if ("forward".equals(destination)) {
               // Every forward tap creates and pushes a fresh choice controller built from the
               // given params.
               FilterMoreChoiceController choiceController = new FilterMoreChoiceController(mViewController, params);
                getControllerStack().pushController(choiceController,false,true);
        } else if ("select".equals(destination)) {//通知数据改变
            getOnControllerActionListener().onControllerAction(destination, params);
        }
    }

    @Override
    public boolean onBack() {
        return getOnControllerActionListener().onControllerAction("back", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent,view,position,id);
        Log.d(TAG, "onItemClick: ");
        // The tapped bean comes from the adapter, so it carries any selection stored by
        // setSelectFilterItem. It is sent down with the kept extras plus a
        // FILTER_SELECT_POINT_TYPE flag.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) mFilterAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putAll(mBundle);
        Log.d(TAG, "onItemClick: mBundle -- > " + mBundle.toString());
        bundle.putSerializable(FILTER_LIST_BEAN, filterItemBean);
        bundle.putString("FILTER_SELECT_POINT_TYPE", "FILTER_SELECT_POINT_TYPE");
        navigate("forward", bundle);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.filter_more_ok://重新确认筛选条件
                StringBuilder titleBuilder = new StringBuilder();
                Bundle bundle = new Bundle();
                HashMap<String, String> parmsMap = new HashMap<>();

                // For each top-level bean, a bean that is itself selected maps its param key to
                // its value. Otherwise its children are scanned. A selected child with a param key
                // is resolved through its selected grandchildren, while a selected child without
                // one adds to the title and writes a single entry.
                for (CarFilterBean.ResultBean.FilterInfoBean.ListBean subItemBean : mFilterAdapter.getFilterItemBeans()) {
                    if (subItemBean.isSelected()) {
                        String key = subItemBean.getParamKey();
                        String value = subItemBean.isSelected() ? subItemBean.getValue() : "0";
                        parmsMap.put(key, value);
                    } else if (subItemBean.getSubFilter() != null) {
                        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilterItemBeans = subItemBean.getSubFilter();
                        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean innerItemBean : subFilterItemBeans) {
                            if (innerItemBean.isSelected()) {
                                String key = innerItemBean.getParamKey();
                                if (key != null) {
                                    ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeans = innerItemBean.getSubFilter();
                                    if (filterItemBeans != null) {
                                        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean : filterItemBeans) {
                                            if (itemBean.isSelected()) {
                                                // A grandchild valued "0" maps the top bean's key to
                                                // the child's value and the child's key to "". Any
                                                // other grandchild value maps the child's value to
                                                // the grandchild's value and the top bean's value to
                                                // "". For example, child value "x" with grandchild
                                                // "3" gives x→3.
                                                if ("0".equals(itemBean.getValue())) {
                                                    parmsMap.put(subItemBean.getParamKey(), TextUtils.isEmpty(innerItemBean.getValue()) ? "" : innerItemBean.getValue());
                                                    parmsMap.put(innerItemBean.getParamKey(), "");
                                                } else {
                                                    parmsMap.put(innerItemBean.getValue(), TextUtils.isEmpty(itemBean.getValue()) ? "" : itemBean.getValue());
                                                    parmsMap.put(subItemBean.getValue(), "");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Children valued "0" add nothing to the title; others append
                                    // "$" and their selected text.
                                    if (!"0".equals(innerItemBean.getValue())) {
                                        titleBuilder.append("$");
                                        titleBuilder.append(innerItemBean.getSelectedText());
                                    }
                                    // With child selection on, the child's value maps to itself.
                                    // Keys of the bean's previous child params are added to
                                    // FILTER_AREA_REMOVE_KEY, and the child params are replaced by
                                    // a pair of the child's value. With it off, the top bean's
                                    // value maps to the child's value.
                                    if(subItemBean.getUseChildSelected()){
                                        parmsMap.put(innerItemBean.getValue(),TextUtils.isEmpty(innerItemBean.getValue())?"":innerItemBean.getValue());
                                        // bundle is created fresh on each click, so the list is
                                        // empty for the first bean and grows if several top beans
                                        // use child selection.
                                        ArrayList<String> removeKey = (ArrayList<String>) bundle.getSerializable("FILTER_AREA_REMOVE_KEY");
                                        if(removeKey == null){
                                            removeKey = new ArrayList<>();
                                        }
                                        Pair<String, String>[] childParams = subItemBean.getChildFilterParams();
                                        if(childParams !=null && childParams.length >0){
                                            for(Pair<String, String> parament: childParams){
                                                removeKey.add(parament.first);
                                            }
                                        }
                                        bundle.putSerializable("FILTER_AREA_REMOVE_KEY",removeKey);
                                        subItemBean.setChildFilterParams(new Pair<>(innerItemBean.getValue(),innerItemBean.getValue()));
                                    }else{
                                        parmsMap.put(subItemBean.getValue(),TextUtils.isEmpty(innerItemBean.getValue())?"":innerItemBean.getValue());
                                    }
                                    // The break ends only the child scan, so for each top bean
                                    // only the first selected key-less child is used, and the
                                    // outer loop goes on.
                                    break;
                                }
                            }
                        }
                    }
                }

                String title = titleBuilder.toString().trim();
                if (title.contains("$")) {
                    title.substring(title.indexOf("$") + 1, title.length());
                }

                TextUtils.isEmpty(fullPath);

                // The outgoing bundle holds the save flag, the map and any remove keys, and is
                // sent as "select".
                bundle.putBoolean("FILTER_LOG_SAVE_MORE",true);
                bundle.putSerializable("FILTER_SELECT_PARMS",parmsMap);

                Log.d(TAG, "onClick: parmsMap -- > " + parmsMap);
                getOnControllerActionListener().onControllerAction("select", bundle);
                break;
            default:
                break;
        }
    }
}
