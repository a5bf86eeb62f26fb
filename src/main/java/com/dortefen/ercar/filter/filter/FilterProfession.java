/*
 * Wires a filter screen together and keeps the current selection in mFilterParams. The constructor
 * builds a FilterController whose callback replaces mFilterParams with each new selection and
 * forwards the Bundle to the caller's listener. It also builds a FilterViewDispatch for the main
 * view and, when a tab view is given, a FilterTabViewDispatch that shows selected conditions as
 * tags. refreshSiftView must be called with a loaded FilterBean to draw both views and to seed
 * mFilterParams from items already marked selected. setSource, setFullPath and setTabKey take
 * effect only on the next refreshSiftView.
 */
package com.dortefen.ercar.filter.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.control.FilterController;
import com.dortefen.ercar.filter.control.base.OnControllerActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FilterProfession {

    /**
     * Maps request-param key to value. refreshSiftView merges into it, each controller callback
     * replaces its contents, and after a callback it holds no empty values.
     */
    private HashMap<String, String> mFilterParams = new HashMap<>();
    /**
     * First read from the bundle key "nsource_flag", then passed along on every refreshSiftView.
     */
    private String mSource;

    private FilterViewDispatch filterViewDispatch;
    private FilterTabViewDispatch tabViewDispatch;
    private FilterController mFilterController;
    private String mFullPath;
    private FilterBean mFilterBean;
    private String mTabKey;
    private String mCateName;

    /**
     * The bundle must be non-null because it is read directly, and both view and tabView must be
     * ViewGroups because they are cast.
     */
    public FilterProfession(final Context context, final View view, final OnFilterActionListener filterActionListen,
                            Bundle bundle, DrawerLayout drawerLayout, View tabView) {
        mFilterController = new FilterController(context, new OnControllerActionListener() {
            @Override
            public boolean onControllerAction(String action, Bundle data) {
                // May be absent; mFilterParams is then simply left empty by the clear below.
                HashMap<String, String> parms =
                        (HashMap<String, String>) data.getSerializable(FilterConstants.FILTER_SELECT_PARMS);
                ArrayList<String> removedKey =
                        (ArrayList<String>) data.getSerializable(FilterConstants.FILTER_AREA_REMOVE_KEY);
                if (removedKey != null && removedKey.size() > 0) {
                    for (String key : removedKey) {
                        mFilterParams.remove(key);
                    }
                }
                String sqlPid = data.getString(FilterConstants.FILTER_SQL_AREA_PID);
                String route = data.getString(FilterConstants.FILTER_ROUTE);
                // An empty pid or route leaves the view's current area untouched.
                if (!TextUtils.isEmpty(sqlPid) && null != filterViewDispatch) {//设置区域ID
                    filterViewDispatch.setAreaPid(sqlPid);
                }
                if (!TextUtils.isEmpty(route) && null != filterViewDispatch) {//设置路由
                    filterViewDispatch.setAreaRoute(route);
                }
                // The selection is replaced, not merged. For example, previous {a=1} with parms
                // {b=2, c=""} ends as {b=2}.
                mFilterParams.clear();
                if (parms != null) {
                    mFilterParams.putAll(parms);
                }
                mFilterParams = removeEmptyParms(mFilterParams);
                // The listener receives the cleaned map in place of whatever the controller put
                // under this key.
                data.putSerializable(FilterConstants.FILTER_SELECT_PARMS, mFilterParams);
                Log.d("FilterProfession", "onControllerAction: mFilterParams  -- > " + JSON.toJSONString(mFilterParams));
                filterActionListen.filterActionCallBack(data);
                return false;
            }

            @Override
            public boolean onBack() {
                return false;
            }
        });

        // Same key that filterCascadeBundle writes the list source to.
        mSource = bundle.getString("nsource_flag");
        this.mCateName = bundle.getString(FilterConstants.FILTER_LOG_LISTNAME);
        filterViewDispatch = new FilterViewDispatch((ViewGroup) view, context, mFilterController, bundle);

        // Runs before the tabView check, so the controller gets its drawer and sift view even
        // without a tag strip.
        mFilterController.setDrawerView(drawerLayout);
        mFilterController.setSiftView(view);
        // With no tab view, tabViewDispatch stays null and refreshSiftView skips it.
        if (tabView == null) {
            return;
        }
        tabViewDispatch = new FilterTabViewDispatch(context, (ViewGroup) tabView);
        tabViewDispatch.setFilterActionListener(filterActionListen);
    }

    /**
     * Variant without a tag strip.
     */
    public FilterProfession(final Context context, final View view, final OnFilterActionListener filterActionListen,
                            Bundle bundle, DrawerLayout drawerLayout) {
        this(context, view, filterActionListen, bundle, drawerLayout, null);
    }

    public void showView() {
        if (filterViewDispatch == null) {
            return;
        }
        filterViewDispatch.showView();
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setFullPath(String fullPath) {
        mFullPath = fullPath;
    }

    public void setTabKey(String key) {
        mTabKey = key;
    }

    /**
     * filterActionCallBack receives Bundles from both the controller callback and the tag strip.
     * In this code, reset is called only by the tag strip's reset button.
     */
    public interface OnFilterActionListener {
        void filterActionCallBack(Bundle data);

        void reset();
    }

    /**
     * A null bean is ignored, so the views and mFilterParams keep their last state.
     */
    public void refreshSiftView(FilterBean filterBean) {
        if (filterBean == null) {
            return;
        }
        mFilterBean = filterBean;
        if (filterViewDispatch != null) {
            filterViewDispatch.refreshSiftView(filterBean, mSource, mFullPath, mTabKey);
        }
        if (tabViewDispatch != null) {
            tabViewDispatch.refreshSiftView(filterBean, mSource, mFullPath, mTabKey);
        }
        // For each distinct item, the scan stops at the first selected sub-item, whose value is
        // recorded under the item's param key only if it is non-empty. For example, key "price"
        // with subs [A unselected, B selected "10-20"] adds price=10-20. If B's value were empty,
        // nothing would be added, but the scan would still stop.
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> moreFilterBean = filterBean.getDistinctFilterItems();
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean : moreFilterBean) {
            // A fresh map per item, so putAll adds just this one entry.
            HashMap<String, String> params = new HashMap<String, String>();
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> integerMap = filterItemBean.getSubFilter();
            if (integerMap != null) {
                //选中项
                for (CarFilterBean.ResultBean.FilterInfoBean.ListBean infoBean : integerMap) {
                    if (infoBean.isSelected()) {
                        if (!TextUtils.isEmpty(infoBean.getValue())) {
                            params.put(filterItemBean.getParamKey(), infoBean.getValue());
                            // Added into the existing map, so keys from earlier selections stay
                            // until the next controller callback.
                            mFilterParams.putAll(params);
                        }
                        break;
                    }
                }
            }
            // Each pair's first is the key and second the value. These are written after the
            // sub-item value, so they override it for the same key.
            if (filterItemBean.getUseChildSelected()) {
                //子项有选择
                Pair<String, String>[] childParams = filterItemBean.getChildFilterParams();
                if (childParams != null) {
                    for (Pair<String, String> pair : childParams) {
                        mFilterParams.put(pair.first, pair.second);
                    }
                }
            }
        }
    }

    /**
     * Removes null and "" values in place through the iterator, which avoids a
     * ConcurrentModificationException, and returns the same map.
     */
    private HashMap<String, String> removeEmptyParms(HashMap<String, String> data) {
        Iterator<Map.Entry<String, String>> iterable = data.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<String, String> entry = iterable.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                iterable.remove();
            }
        }
        return data;
    }

    public boolean hasFilterParams() {
        return mFilterParams.size() > 0;
    }

    public void disMissDialog() {
        Log.d("FilterProfession", "disMissDialog: ");
        if (mFilterController != null) {
            mFilterController.disMissDialog();
        }
    }

    /**
     * customParms must be non-null because it is cloned. listSource and cateName go under the keys
     * the constructor reads back as mSource and mCateName.
     */
    public static Bundle filterCascadeBundle(String url, String logListName, String listSource,
                                             HashMap<String, String> customParms, String cateName) {
        Bundle bundle = new Bundle();
        bundle.putString(FilterConstants.FILTER_CASCADE_URL, url);//传递url
        bundle.putString(FilterConstants.FILTER_CASCADE_LISTNAME, logListName);//列表名
        bundle.putString("nsource_flag", listSource);//存储source
        bundle.putSerializable(FilterConstants.FILTER_CASCADE_PARMS, (Serializable) customParms.clone());//存放自定义属性
        bundle.putSerializable(FilterConstants.FILTER_LOG_LISTNAME, cateName);//存储列表名
        return bundle;
    }

    /**
     * mFilterController is always set by the constructor, so it is not null-checked here.
     */
    public void onDestroy() {
        mFilterController.onDestroy();
    }
}
