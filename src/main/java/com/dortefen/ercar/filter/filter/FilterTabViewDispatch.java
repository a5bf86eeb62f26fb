/*
 * Shows the selected filter conditions as a wrapping row of tags and turns tag actions into
 * Bundles for the OnFilterActionListener. refreshSiftView collects one selected item per param key
 * from the more beans, the brand and series lists, and the third filter item. It hides the parent
 * view when nothing is selected and otherwise swaps the tag layout into it. The adapter calls
 * dispatch with remove, update, push_brand or push_category actions, which become Bundles carrying
 * keys to drop or params to set. The brand and category actions read the filterBean from the last
 * refresh, so they need a refresh to have happened first.
 */
package com.dortefen.ercar.filter.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.adapter.ListTagAdapter;
import com.dortefen.ercar.filter.bean.ActionListener;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.CommonAction;
import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.others.FilterRule;
import com.dortefen.ercar.filter.others.RuleFactory;
import com.dortefen.ercar.filter.utils.StringUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;

class FilterTabViewDispatch implements ActionListener {
    ViewGroup mParent;
    Context mContext;
    ListTagAdapter mAdapter;

    private View contentView;
    private RecyclerView mTabListView;
    private FilterBean filterBean;
    private FilterProfession.OnFilterActionListener filterActionListener;

    /**
     * The layout is inflated without attaching it; it joins mParent only when refreshSiftView
     * finds a selection. The row-wrap flexbox layout lets the tags flow onto new lines.
     */
    public FilterTabViewDispatch(Context context, ViewGroup view) {
        this.mContext = context;
        this.mParent = view;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_reset_list, view, false);
        mTabListView = (RecyclerView) contentView.findViewById(R.id.tab_list);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP);
        mTabListView.setLayoutManager(manager);
        mAdapter = new ListTagAdapter(context, this);
        mTabListView.setAdapter(mAdapter);

        // With no listener set, the reset click does nothing.
        contentView.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (filterActionListener != null) {
                    filterActionListener.reset();
                }
            }
        });
    }

    public void refreshSiftView(FilterBean filterBean, String source, String fullPath, String listTag) {
        this.filterBean = filterBean;
        // Starts with the selected entries under the more bean, keyed by its own param key.
        HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> selectedConditionMap =
                getSelectedConditionList(null, filterBean.getMoreBeans());
        Log.d("mAdapter", "selectedConditionMap1 keyset " + JSON.toJSONString(selectedConditionMap.keySet()));
        boolean selected = false;
        // Only the first selected brand is used; both loops stop there. It is stored as "brandId"
        // unless its value is "0", and its selected series as "seriesId", replacing any same keys
        // from the more beans. If several series are selected, the last one wins.
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean typeFilterItemBean :
                filterBean.getTwoFilterItemBean()) {
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list = typeFilterItemBean.getBrandList();
            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean brandBean : list) {
                if (brandBean.isSelected()) {
                    if (!"0".equals(brandBean.getValue())) {
                        brandBean.setParamKey("brandId");
                        selectedConditionMap.put("brandId", brandBean);
                    }
                    if (brandBean.getSubFilter() != null && brandBean.getSubFilter().size() > 0) {
                        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean : brandBean.getSubFilter()) {
                            if (filterItemBean.isSelected() && !"0".equals(filterItemBean.getValue())) {
                                filterItemBean.setParamKey("seriesId");
                                selectedConditionMap.put("seriesId", filterItemBean);
                            }
                        }
                    }
                    selected = true;
                }
                if (selected) {
                    break;
                }
            }
            if (selected) {
                break;
            }
        }

        // Adds the first selected sub-item whose value is not "0", but only when its key is not
        // already taken, so brand and more entries take precedence.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean threeFilterItemBean = filterBean.getThreeFilterItemBean();
        if (threeFilterItemBean != null && threeFilterItemBean.getSubFilter() != null) {
            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean : threeFilterItemBean.getSubFilter()) {
                if (filterItemBean.isSelected() && !"0".equals(filterItemBean.getValue()) && !selectedConditionMap.containsKey(threeFilterItemBean.getParamKey())) {
                    selectedConditionMap.put(threeFilterItemBean.getParamKey(), filterItemBean);
                    break;
                }
            }
        }

        // The whole parent is hidden, not just the tag list.
        if (selectedConditionMap.size() < 1) {
            mParent.setVisibility(View.GONE);
        } else {
            mParent.setVisibility(View.VISIBLE);
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> selectedConditionList = new ArrayList<>();
            Log.d("mAdapter", "selectedConditionMap keyset " + JSON.toJSONString(selectedConditionMap.keySet()));
            // The keys come in HashMap order, so the tag order need not match the order in which
            // items were collected.
            for (String key : selectedConditionMap.keySet()) {
                selectedConditionList.add(selectedConditionMap.get(key));
            }
            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean : selectedConditionList) {
                Log.d("mAdapter", "mAdapter " +
                        "filterItemBean  " + filterItemBean.getText() + "   " + filterItemBean.getSelectedText());
            }

            mAdapter.setList(selectedConditionList);
            String[] tabTitle = new String[selectedConditionList.size()];
            for (int i = 0; i < selectedConditionList.size(); i++) {
                tabTitle[i] = selectedConditionList.get(i).getText();
            }
            mTabListView.setAdapter(mAdapter);

            // Clearing first stops repeated refreshes from stacking copies of the layout.
            mParent.removeAllViews();
            mParent.addView(contentView);
        }
    }

    /**
     * A null or empty parentKey falls back to the bean's own param key. A bean without sub-filters
     * gives an empty map.
     */
    private HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> getSelectedConditionList(String parentKey,
                                                                                                       CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean) {
        HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> selectedConditionList = new HashMap<>();
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> threeItemList = filterItemBean.getSubFilter();
        if (threeItemList != null) {
            String keyString = StringUtils.isEmpty(parentKey) ? filterItemBean.getParamKey() : parentKey;
            putAllToMap(keyString, threeItemList, selectedConditionList);
        }
        return selectedConditionList;
    }

    /**
     * Searches the brand lists and sub-filters of every type item with no parent key, so each
     * entry is keyed by its own param key.
     */
    private HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> getSelectedBrandConditionList(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> filterItemBeanList) {
        HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> selectedConditionList = new HashMap<>();
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean typeItemBean : filterItemBeanList) {
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> brandList = typeItemBean.getBrandList();
            if (brandList != null) {
                putAllToMap(null, brandList, selectedConditionList);
            }
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> threeItemList = typeItemBean.getSubFilter();
            if (threeItemList != null) {
                putAllToMap(null, threeItemList, selectedConditionList);
            }
        }
        return selectedConditionList;
    }

    /**
     * Walks the siblings in order. The first one that is selected, has a non-empty key and has a
     * value other than "0" is stored and ends the scan. Each sibling before it is searched
     * recursively through its children, which use its key.
     */
    private void putAllToMap(String parentKey,
                             ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> threeItemList,
                             HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> selectedList) {
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean brand : threeItemList) {
            // An item without a key inherits parentKey, so deeper selections are grouped under the
            // ancestor's key.
            if (parentKey != null && brand.getParamKey() == null) {//没有key时沿用父级key
                brand.setParamKey(parentKey);
            }
            // Example: with parentKey null, child X keyed "a" is unselected, and X's child Y is
            // selected with value "5" and no key. The recursion gives Y the key "a", so the result
            // is a=Y.
            String keyString = StringUtils.isEmpty(parentKey) ? brand.getParamKey() : parentKey;
            if (!TextUtils.isEmpty(keyString) && brand.isSelected() && !"0".equals(brand.getValue())) {
                if (parentKey != null && brand.getParamKey() == null && "brandId".equals(parentKey)) {//品牌下的子项作为车系
                    brand.setParamKey("seriesId");
                }
                selectedList.put(keyString, brand);
                break;
            } else {
                selectedList.putAll(getSelectedConditionList(keyString, brand));
            }
        }
    }

    @Override
    public void dispatch(CommonAction action) {
        // value(0) is cast to a HashMap for remove and update and to a ListBean for the push
        // cases. Any other type is ignored.
        switch (action.type) {
            case "remove":
                dispatchTabRemovedAction((HashMap<String, String>) action.getValue(0));
                break;
            case "update":
                dispatchTabUpdateAction((HashMap<String, String>) action.getValue(0));
                break;
            // Builds one param map with the brand rule, then sends a removal of its keys followed
            // by an update with it, which makes two listener callbacks.
            case "push_brand":
                FilterRule filterRule = new RuleFactory().create("tab_pinpai");
                CarFilterBean.ResultBean.FilterInfoBean.ListBean dataBean = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) action.getValue(0);
                dispatchTabRemovedAction(filterRule.generateRule(dataBean.getParentItemBean(), dataBean));
                dispatchTabUpdateAction(filterRule.generateRule(dataBean.getParentItemBean(), dataBean));
                break;
            // If the category item has no selection, only the removal for the pushed bean is sent.
            // Otherwise one update is sent per selected type, built with the "leixing" rule.
            case "push_category":
                HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> map = getSelectedConditionList(null, filterBean.getOneFilterItemBean());
                if (map == null || map.size() < 1) {
                    filterRule = new RuleFactory().create("tab_pinpai");
                    CarFilterBean.ResultBean.FilterInfoBean.ListBean dataBean1 = (CarFilterBean.ResultBean.FilterInfoBean.ListBean) action.getValue(0);
                    dispatchTabRemovedAction(filterRule.generateRule(dataBean1.getParentItemBean(), dataBean1));
                } else {
                    for (CarFilterBean.ResultBean.FilterInfoBean.ListBean typeBean : map.values()) {
                        filterRule = new RuleFactory().create("leixing");
                        dispatchTabUpdateAction(filterRule.generateRule(typeBean.getParentItemBean(), typeBean));
                    }
                }
                break;
        }
    }

    /**
     * Sends the map's keys for removal; the values are ignored. When "brandId" is removed, the
     * first selected brand entry whose key is not being removed is re-sent through the brand rule
     * as selection params.
     */
    private void dispatchTabRemovedAction(HashMap<String, String> mapData) {//标签点击时发送removed
        if (filterActionListener == null) {
            return;
        }
        // Copied into an ArrayList so the key list can be stored as a Serializable.
        ArrayList<String> removedList = new ArrayList<>(mapData.keySet());
        Bundle data = new Bundle();
        data.putSerializable(FilterConstants.FILTER_AREA_REMOVE_KEY, removedList);//需要移除的Key
        data.putBoolean(FilterConstants.FILTER_SELECT_REMOVE_KEY, true);
        data.putBoolean(FilterConstants.FILTER_LOG_SAVE_MORE, true);
        if (removedList.contains("brandId")) {
            // Reads the bean from the last refreshSiftView.
            HashMap<String, CarFilterBean.ResultBean.FilterInfoBean.ListBean> brandList = getSelectedBrandConditionList(filterBean.getTwoFilterItemBean());
            for (CarFilterBean.ResultBean.FilterInfoBean.ListBean brandItemBean : brandList.values()) {
                if (!removedList.contains(brandItemBean.getParamKey())) {
                    FilterRule tabRule = new RuleFactory().create("tab_pinpai");
                    CarFilterBean.ResultBean.FilterInfoBean.ListBean command = brandItemBean;
                    HashMap<String, String> map = tabRule.generateRule(command.getParentItemBean(), command);
                    data.putSerializable(FilterConstants.FILTER_SELECT_PARMS, map);
                    break;
                }
            }
        }
        filterActionListener.filterActionCallBack(data);
    }

    /**
     * Sends the map unchanged under the select key and carries no removal list.
     */
    private void dispatchTabUpdateAction(HashMap<String, String> map) {//标签点击时发送update
        if (filterActionListener == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable(FilterConstants.FILTER_SELECT_PARMS, map);//选中参数
        data.putBoolean(FilterConstants.FILTER_SELECT_REMOVE_KEY, true);
        data.putBoolean(FilterConstants.FILTER_LOG_SAVE_MORE, true);
        filterActionListener.filterActionCallBack(data);
    }

    /**
     * Until this is called, remove, update and reset all do nothing.
     */
    public void setFilterActionListener(FilterProfession.OnFilterActionListener filterActionListen) {
        this.filterActionListener = filterActionListen;
    }
}
