/*
 * Holds one filter configuration: a set of ListBean slots (local, numbered one to four, more,
 * sort, quick, single and sub lists) plus string keys, and flattens those slots into the list a
 * caller works with. getFilterIiems walks the slots in a fixed order and skips empty ones.
 * getDistinctFilterItems runs on that list and drops later items whose value repeats. All other
 * members are plain accessors with no checks, so any slot may be null, and lists are stored and
 * returned by reference rather than copied.
 */
package com.dortefen.ercar.filter.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class FilterBean extends AbstractModleBean {

	private static final long serialVersionUID = 8261023643383978330L;
	/**
	 * Parent ListBean this bean hangs under; it is only stored and returned here, and neither
	 * flattening method reads it.
	 */
	private CarFilterBean.ResultBean.FilterInfoBean.ListBean parent;
	private boolean hasSub;
	private String subCondition;
	private String paramKey;
	private String extraParams;
    private boolean showLocalTip;
	private String showKey;
	private String type;
    /**
     * Kept as is. getFilterIiems does not read this list, nor singleFilter, twoFilterItemBean or
     * fasterFilterBeans, so items placed only in those slots are left out of the flattened result.
     */
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter;
	private CarFilterBean.ResultBean.FilterInfoBean.ListBean fasterFilterBeans;// 快捷筛选
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean localFilterItemBean;//本地筛选
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> singleFilter;
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean oneFilterItemBean;
    private ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> twoFilterItemBean;
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean threeFilterItemBean;
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean fourFilterItemBean;
    /**
     * Container slot: getFilterIiems adds the entries of its own sub-filter list, never this bean
     * itself.
     */
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean moreBeans;
    /**
     * Appended last by getFilterIiems, after every other slot.
     */
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean sortBeans;


    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getParent() {
        return parent;
    }

    public void setParent(CarFilterBean.ResultBean.FilterInfoBean.ListBean parent) {
        this.parent = parent;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getSubFilter() {
        return subFilter;
    }

    public void setSubFilter(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilter) {
        this.subFilter = subFilter;
    }

    public boolean getShowLocalTip() {
        return showLocalTip;
    }

    public void setShowLocalTip(boolean showLocalTip) {
        this.showLocalTip = showLocalTip;
    }

    public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getSingleFilter() {
        return singleFilter;
    }

    public void setSingleFilter(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> singleFilter) {
        this.singleFilter = singleFilter;
    }


    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getSortBeans() {
        return sortBeans;
    }

    public void setSortBeans(CarFilterBean.ResultBean.FilterInfoBean.ListBean sortBeans) {
        this.sortBeans = sortBeans;
    }

    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getOneFilterItemBean() {
        return oneFilterItemBean;
    }

    public void setOneFilterItemBean(CarFilterBean.ResultBean.FilterInfoBean.ListBean oneFilterItemBean) {
        this.oneFilterItemBean = oneFilterItemBean;
    }

    public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getTwoFilterItemBean() {
        return twoFilterItemBean;
    }

    public void setTwoFilterItemBean(ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> twoFilterItemBean) {
        this.twoFilterItemBean = twoFilterItemBean;
    }

    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getThreeFilterItemBean() {
        return threeFilterItemBean;
    }

    public void setThreeFilterItemBean(CarFilterBean.ResultBean.FilterInfoBean.ListBean threeFilterItemBean) {
        this.threeFilterItemBean = threeFilterItemBean;
    }

    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getFourFilterItemBean() {
        return fourFilterItemBean;
    }

    public void setFourFilterItemBean(CarFilterBean.ResultBean.FilterInfoBean.ListBean fourFilterItemBean) {
        this.fourFilterItemBean = fourFilterItemBean;
    }

	public CarFilterBean.ResultBean.FilterInfoBean.ListBean getMoreBeans() {
		return moreBeans;
	}

	public void setMoreBeans(CarFilterBean.ResultBean.FilterInfoBean.ListBean moreBeans) {
		this.moreBeans = moreBeans;
	}

    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getLocalFilterItemBean() {
        return localFilterItemBean;
    }

    public void setLocalFilterItemBean(CarFilterBean.ResultBean.FilterInfoBean.ListBean localFilterItemBean) {
        this.localFilterItemBean = localFilterItemBean;
    }

    /**
     * Builds a fresh list on each call, in the order local, one, three, four, the children of
     * moreBeans, then sort. A null slot or a null child list is skipped, so the result may be
     * empty but is never null.
     */
    public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getFilterIiems() {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> items = new ArrayList<>();

        if (localFilterItemBean != null)
            items.add(localFilterItemBean);

        if (oneFilterItemBean != null)
            items.add(oneFilterItemBean);

        if (threeFilterItemBean != null)
            items.add(threeFilterItemBean);

        if (fourFilterItemBean != null)
            items.add(fourFilterItemBean);

        // Only the children are added. With a moreBeans holding two sub-filters and nothing else
        // set, the result has exactly those two items.
        if (moreBeans != null) {
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> more = moreBeans.getSubFilter();
            if (more != null)
                items.addAll(more);
        }

	    if (null != sortBeans) {
		    items.add(sortBeans);
	    }

        return items;
    }

    /**
     * Keeps the first item for each non-empty value and drops later repeats, in the original
     * order. Items with an empty or null value are always kept, even when several share it.
     * Example: values a, empty, a, b, empty give a, empty, b, empty.
     */
    public ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getDistinctFilterItems() {
        ArrayList<String> keyCache = new ArrayList<>();
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> result = new ArrayList<>();
        for (CarFilterBean.ResultBean.FilterInfoBean.ListBean item : getFilterIiems()) {
            String key = item.getValue();
            // Empty values bypass the key cache, so they are never treated as duplicates.
            if(TextUtils.isEmpty(key)){
                result.add(item);
                continue;
            }
            if (!keyCache.contains(key)) {
                result.add(item);
                keyCache.add(key);
            }
        }
        return result;
    }


    public String getShowKey() {
        return showKey;
    }

    public void setShowKey(String showKey) {
        this.showKey = showKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getFasterFilterBeans() {
        return fasterFilterBeans;
    }

    public void setFasterFilterBeans(CarFilterBean.ResultBean.FilterInfoBean.ListBean fasterFilterBeans) {
        this.fasterFilterBeans = fasterFilterBeans;
    }


    public boolean isHasSub() {
        return hasSub;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    public String getSubCondition() {
        return subCondition;
    }

    public void setSubCondition(String subCondition) {
        this.subCondition = subCondition;
    }

}
