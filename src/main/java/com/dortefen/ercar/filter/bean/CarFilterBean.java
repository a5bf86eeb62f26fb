package com.dortefen.ercar.filter.bean;

import android.util.Log;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filter tree of the car list: only the option bean ListBean is used; the outer classes only name it.
 */
public class CarFilterBean implements Serializable {

    public static class ResultBean implements Serializable {

        public static class FilterInfoBean implements Serializable {

            /** One filter option or group: a condition (paramKey + subFilter), a brand group (zimu + brandList) or a value. */
            public static class ListBean implements Serializable, Cloneable {
                private static final long serialVersionUID = 1L;

                private String id;
                private String text;
                private String value;
                private boolean selected;
                private String paramKey;
                private String selectedText;
                private ListBean parentItemBean;
                private ArrayList<ListBean> subFilter;
                private String zimu;
                private String icon;
                private ArrayList<ListBean> brandList;
                private String filtercate;
                private String cmcspid;
                private String action;
                private boolean useChildSelected;
                private Pair<String, String>[] childFilterParams;
                private Pair<String, String>[] filterParms;
                private String listtype;
                private boolean selectTextShowed;
                private String filterTips;
                private boolean show;
                private boolean hasSubMap;
                private String hotTitle;
                private String filterType;
                private String listIcon;
                private String pinyin;
                private String subItemDes;

                public String getId() {
                    return id;
                }

                /** null gives "0"; special values, ids with 2539/5866/5867 or a cmcspid with 5866/5867 stay; else "param" is put before. */
                public void setId(String id) {
                    if (id == null) {
                        this.id = "0";
                    } else if ("isBiz".equals(id) || "".equals(id) || "-1".equals(id) || "-1000".equals(id) || "0".equals(id)
                            || id.contains("2539") || id.contains("5866") || id.contains("5867")
                            || (cmcspid != null && (cmcspid.contains("5866") || cmcspid.contains("5867")))
                            || id.contains("param")) {
                        this.id = id;
                    } else {
                        this.id = "param" + id;
                    }
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public String getParamKey() {
                    return paramKey;
                }

                public void setParamKey(String paramKey) {
                    this.paramKey = paramKey;
                }

                public String getSelectedText() {
                    return selectedText;
                }

                public void setSelectedText(String selectedText) {
                    this.selectedText = selectedText;
                }

                public ListBean getParentItemBean() {
                    return parentItemBean;
                }

                public void setParentItemBean(ListBean parentItemBean) {
                    this.parentItemBean = parentItemBean;
                }

                public ArrayList<ListBean> getSubFilter() {
                    return subFilter;
                }

                public void setSubFilter(ArrayList<ListBean> subFilter) {
                    this.subFilter = subFilter;
                }

                public String getZimu() {
                    return zimu;
                }

                public void setZimu(String zimu) {
                    this.zimu = zimu;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public ArrayList<ListBean> getBrandList() {
                    return brandList;
                }

                public void setBrandList(ArrayList<ListBean> brandList) {
                    this.brandList = brandList;
                }

                public String getFiltercate() {
                    return filtercate;
                }

                public void setFiltercate(String filtercate) {
                    this.filtercate = filtercate;
                }

                public String getCmcspid() {
                    return cmcspid;
                }

                public void setCmcspid(String cmcspid) {
                    this.cmcspid = cmcspid;
                }

                public String getAction() {
                    return action;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public boolean getUseChildSelected() {
                    return useChildSelected;
                }

                public void setUseChildSelected(boolean useChildSelected) {
                    this.useChildSelected = useChildSelected;
                }

                public Pair<String, String>[] getChildFilterParams() {
                    return childFilterParams;
                }

                public void setChildFilterParams(Pair<String, String>... childFilterParams) {
                    this.childFilterParams = childFilterParams;
                }

                public Pair<String, String>[] getFilterParms() {
                    return filterParms;
                }

                public void setFilterParms(Pair<String, String>... filterParms) {
                    this.filterParms = filterParms;
                }

                public String getListtype() {
                    return listtype;
                }

                public void setListtype(String listtype) {
                    this.listtype = listtype;
                }

                public boolean isSelectTextShowed() {
                    return selectTextShowed;
                }

                public void setSelectTextShowed(boolean selectTextShowed) {
                    this.selectTextShowed = selectTextShowed;
                }

                public String getFilterTips() {
                    return filterTips;
                }

                public void setFilterTips(String filterTips) {
                    this.filterTips = filterTips;
                }

                public boolean isShow() {
                    return show;
                }

                public void setShow(boolean show) {
                    this.show = show;
                }

                public boolean isHasSubMap() {
                    return hasSubMap;
                }

                public void setHasSubMap(boolean hasSubMap) {
                    this.hasSubMap = hasSubMap;
                }

                public String getHotTitle() {
                    return hotTitle;
                }

                public void setHotTitle(String hotTitle) {
                    this.hotTitle = hotTitle;
                }

                public String getFilterType() {
                    return filterType;
                }

                public void setFilterType(String filterType) {
                    this.filterType = filterType;
                }

                public String getListIcon() {
                    return listIcon;
                }

                public void setListIcon(String listIcon) {
                    this.listIcon = listIcon;
                }

                public String getPinyin() {
                    return pinyin;
                }

                public void setPinyin(String pinyin) {
                    this.pinyin = pinyin;
                }

                public String getSubItemDes() {
                    return subItemDes;
                }

                public void setSubItemDes(String subItemDes) {
                    this.subItemDes = subItemDes;
                }

                /** A copy whose subFilter (and so every level below) is copied too. */
                @Override
                public ListBean clone() {
                    try {
                        ListBean item = (ListBean) super.clone();
                        if (subFilter != null) {
                            ArrayList<ListBean> copies = new ArrayList<>();
                            for (ListBean sub : subFilter) {
                                copies.add(sub.clone());
                            }
                            item.subFilter = copies;
                        }
                        return item;
                    } catch (CloneNotSupportedException e) {
                        Log.e("ListBean", e.getMessage(), e);
                        return null;
                    }
                }
            }
        }
    }
}
