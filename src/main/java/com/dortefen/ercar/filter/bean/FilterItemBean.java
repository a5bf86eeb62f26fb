/*
 * Describes one selectable filter entry: its display text, value, selection state and logging
 * data, linked into a tree through a parent reference and child lists. Callers fill it through
 * setters. setId rewrites the id it is given and reads cmcspid while doing so, so cmcspid has to
 * be set first for it to count. clone copies the item with its whole subList tree, while other
 * references stay shared. The Pair fields are transient, so serialization drops them and they come
 * back null.
 */
package com.dortefen.ercar.filter.bean;

import android.util.Log;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterItemBean implements Serializable, Cloneable{
    private static final long serialVersionUID = 6746221402842129409L;

    private String squareColor;// 方块的颜色值
    private String id;

    private String text;// 标签文本值

    /**
     * 一般用于某些项的有选中要求时的 选中规则
     * 如二手车 发布、编辑填写年份时（更新时间）选定范围
     *
     */
    private String selectRange;

    private String actionLogKey;  // 日志标识
    private String value;

    private boolean selected;

    /**
     * Flag set through setParent(boolean). It is separate from the parent reference below, which
     * is set through setParentItemBean.
     */
    private boolean isParent;
    private FilterItemBean parent;

    /**
     * 提示选中时的提示字符， 如 “点击加热座椅， 显示小狗”
     */
    private String confirmText;

    private ArrayList<FilterItemBean> subList;
    /**
     * Not copied by clone; a clone shares this list with the original.
     */
    private ArrayList<FilterItemBean> subMap;

    private String type;
    /**
     * transient, so Java serialization leaves it out and a deserialized copy has null here; the
     * same holds for childFilterParams, pk and pv.
     */
    private transient Pair<String, String>[] filterParms;

    private transient Pair<String, String>[] childFilterParams;

    private String cmcspid;

    private String filterTips;

    private String selectedText;// 点击item后，填充selectedText

    private boolean useChildSelected = false; // 计算标签方式，true 取parent 下所有的选中子集合作为最终的选中值

    private String unit = "万";   // 单位   默认万


    private boolean show;//选中子项之后是否需要标签显示

    private boolean selectTextShowed;

    private String subItemDes;

    /**
     * 筛选标识
     */
    private String filterType;

    private String hotTitle;

    private transient Pair<String, String> pk;// 筛选列表项的唯一key
    private transient Pair<String, String> pv;// 若选中该项， 对应的参数pv

    private String listtype;

    private String listIcon;//定位点图标

    private String pinyin;

    private boolean isHasSubMap;

    private String filtercate;

    private String action;

    private ClickLog clickLog; // 点击打的日志


    private String listIconUrl;

    /**
     * Must stay Serializable: clickLog is a non-transient field of a Serializable class, so
     * serializing an item that holds a ClickLog would otherwise fail.
     */
    public static class ClickLog implements Serializable {
        public String param1;
        public String param2;
    }

    public ClickLog getClickLog() {
        return clickLog;
    }

    public void setClickLog(ClickLog clickLog) {
        this.clickLog = clickLog;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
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

    public void setSubItemDes(String subItemDes) {
        this.subItemDes = subItemDes;
    }

    public String getSubItemDes() {
        return subItemDes;
    }

    public void setParentItemBean(FilterItemBean parent){
        this.parent = parent;
    }

    public FilterItemBean getParentItemBean() {
        return parent;
    }

    public void setSelectRange(String selectRange) {
        this.selectRange = selectRange;
    }

    public String getSelectRange() {
        return selectRange;
    }

    public Pair<String, String> getPk() {
        return pk;
    }

    public void setPk(Pair<String, String> pk) {
        this.pk = pk;
    }

    public Pair<String, String> getPv() {
        return pv;
    }

    public void setPv(Pair<String, String> pv) {
        this.pv = pv;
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

    public boolean isHasSubMap() {
        return isHasSubMap;
    }

    public void setHasSubMap(boolean hasSubMap) {
        isHasSubMap = hasSubMap;
    }

    public Pair<String, String>[] getFilterParms() {
        return filterParms;
    }

    /**
     * Varargs: a call with no arguments stores an empty array, while passing null explicitly
     * stores null.
     */
    public void setFilterParms(Pair<String, String>... filterParms) {
        this.filterParms = filterParms;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }


    public String getId() {
        return id;
    }

    /**
     * null 时取 "0"；特殊值、id 含 2539/5866/5867 或 cmcspid 含 5866/5867 时用原值，否则添加前缀“param”
     *
     */
    public void setId(String id) {
        // A null id is stored as "0" rather than null, so getId returns null only if setId was
        // never called.
        if (id == null) {
            this.id = "0";
            return;
        }
        // The listed special values and ids containing the listed numbers fall to the else branch
        // and are stored unchanged; every other id goes through the prefix rules below.
        if (!"isBiz".equals(id) && !"".equals(id) && !"-1".equals(id) && !"-1000".equals(id) && !"0".equals(id) && !id.contains("2539") && !id.contains("5866") && !id.contains("5867")) {
            // cmcspid is read here, so an item whose setCmcspid runs after setId still gets the
            // prefix. Example: with cmcspid "5866", setId("12") stores "12"; with cmcspid null it
            // stores "param12".
            if (cmcspid != null && (cmcspid.contains("5866") || cmcspid.contains("5867"))) {
                this.id = id;
            } else {
                // An id that already contains "param" anywhere is kept as given, so calling setId
                // again with getId() adds no second prefix: "param12" stays "param12".
                if (id.contains("param")) {
                    this.id = id;
                } else {
                    this.id = "param" + id;
                }
            }
        } else {
            this.id = id;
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

    public boolean isParent() {
        return isParent;
    }

    /**
     * Sets only the isParent flag and leaves the parent reference untouched.
     */
    public void setParent(boolean parent) {
        isParent = parent;
    }

    public ArrayList<FilterItemBean> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<FilterItemBean> subList) {
        this.subList = subList;
    }

    public ArrayList<FilterItemBean> getSubMap() {
        return subMap;
    }

    public void setSubMap(ArrayList<FilterItemBean> subMap) {
        this.subMap = subMap;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSquareColor(String color) {
        this.squareColor = color;
    }

    public String getSquareColor() {
        return squareColor;
    }

    public String getListIconUrl() {
        return listIconUrl;
    }

    public void setListIconUrl(String listIconUrl) {
        this.listIconUrl = listIconUrl;
    }


    /**
     * Starts from a shallow copy, then replaces subList with a new list of clones of each child.
     * Each child clone does the same, so the whole subList tree is copied. subMap, parent,
     * clickLog and the Pair fields still point to the same objects as the original, and cloned
     * children keep their original parent reference.
     */
    @Override
    public FilterItemBean clone() {
        FilterItemBean item = null;
        try {
            item = (FilterItemBean) super.clone();
            // A null subList stays null in the clone.
            if (subList != null) {
                ArrayList<FilterItemBean> newSubList = new ArrayList<>();
                for (FilterItemBean subItem : subList) {
                    newSubList.add(subItem.clone());
                }
                item.setSubList(newSubList);
            }
        } catch (CloneNotSupportedException e) {
            Log.e("FilterItemBean", e.getMessage(), e);
        }
        return item;
    }

    public String getListtype() {
        return listtype;
    }

    public void setListtype(String listtype) {
        this.listtype = listtype;
    }

    public String getActionLogKey() {
        return actionLogKey;
    }

    public void setActionLogKey(String actionLogKey) {
        this.actionLogKey = actionLogKey;
    }
}
