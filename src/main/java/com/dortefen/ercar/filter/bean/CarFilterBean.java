/*
 * Keeps the car list's filter tree as nested static classes, where ListBean is one node that links
 * up through parent and down through subFilter and brandList. setId rewrites most ids into a
 * "param"-prefixed form and reads cmcspid while doing so, so cmcspid must already be set for its
 * exception to apply. clone makes a shallow copy of the node and then swaps subFilter for a list
 * of recursively cloned options. parent, brandList and the Pair arrays therefore stay shared with
 * the original. The two Pair arrays are transient and are not carried through Java serialization.
 */
package com.dortefen.ercar.filter.bean;

import android.util.Log;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filter tree of the car list. Only its innermost node, ListBean, is used: a condition, an option or a brand,
 * with the options or series below it (subFilter) and the brands of a letter (brandList).
 */
public class CarFilterBean {

    /**
     * Holds no members of its own and only nests FilterInfoBean.
     */
    public static class ResultBean {

        public static class FilterInfoBean {

            /** One node of the filter tree; clone() copies the options below it too. */
            public static class ListBean implements Serializable, Cloneable {
                /**
                 * Fixed, so the serialization id does not change when the class's members change.
                 */
                private static final long serialVersionUID = 1L;

                private String id;
                private String text;
                private String value;
                private boolean selected;
                private boolean isParent;
                /**
                 * This field is not transient, so serializing a node also writes the nodes reached
                 * through this link.
                 */
                private ListBean parent;
                private String paramKey;
                /**
                 * A null value means there are no options below this node. clone deep-copies only
                 * this list.
                 */
                private ArrayList<ListBean> subFilter;
                /**
                 * Not copied by clone, so a clone and its original share the same brand list.
                 */
                private ArrayList<ListBean> brandList;
                private String zimu;
                private String icon;
                private String type;
                /**
                 * These arrays are dropped on serialization and come back null after a node is
                 * read back.
                 */
                private transient Pair<String, String>[] filterParms;
                private transient Pair<String, String>[] childFilterParams;
                private String cmcspid;
                private String filterTips;
                /** Filled when an option below is chosen. */
                private String selectedText;
                /** When true, the chosen options below all count as the node's selection. */
                private boolean useChildSelected = false;
                private boolean show;
                private boolean selectTextShowed;
                private String subItemDes;
                private String filterType;
                private String hotTitle;
                private String listtype;
                private String listIcon;
                private String pinyin;
                private boolean isHasSubMap;
                private String filtercate;
                private String action;

                public String getId() {
                    return id;
                }

                /**
                 * null gives "0"; special values, ids holding 2539/5866/5867 or a cmcspid holding 5866/5867 stay as
                 * they are; any other id gets the prefix "param" (once).
                 */
                public void setId(String id) {
                    // A null id is stored as "0", one of the values kept unprefixed, so getId
                    // never returns null after setId.
                    if (id == null) {
                        this.id = "0";
                        return;
                    }
                    // Worked cases with cmcspid null: "123" becomes "param123", "param123" stays
                    // as it is, "-1" stays as it is, and "x2539y" stays as it is because it
                    // contains 2539.
                    if (!"isBiz".equals(id) && !"".equals(id) && !"-1".equals(id) && !"-1000".equals(id) && !"0".equals(id)
                            && !id.contains("2539") && !id.contains("5866") && !id.contains("5867")) {
                        // cmcspid is read only at this moment. A later setCmcspid does not revisit
                        // an id that was already set.
                        if (cmcspid != null && (cmcspid.contains("5866") || cmcspid.contains("5867"))) {
                            this.id = id;
                        } else {
                            // The test is contains rather than a prefix check, so any id holding
                            // "param" anywhere is kept. Repeated calls never stack the prefix: "7"
                            // gives "param7", and "param7" again gives "param7".
                            this.id = id.contains("param") ? id : "param" + id;
                        }
                    } else {
                        // Ids that match the list above are stored exactly as given.
                        this.id = id;
                    }
                }

                public String getText() { return text; }
                public void setText(String text) { this.text = text; }
                public String getValue() { return value; }
                public void setValue(String value) { this.value = value; }
                public boolean isSelected() { return selected; }
                public void setSelected(boolean selected) { this.selected = selected; }
                /**
                 * isParent is a separate flag and has no tie to the parent link reached through
                 * get/setParentItemBean.
                 */
                public boolean isParent() { return isParent; }
                public void setParent(boolean parent) { isParent = parent; }
                public ListBean getParentItemBean() { return parent; }
                public void setParentItemBean(ListBean parent) { this.parent = parent; }
                public String getParamKey() { return paramKey; }
                public void setParamKey(String paramKey) { this.paramKey = paramKey; }
                public ArrayList<ListBean> getSubFilter() { return subFilter; }
                public void setSubFilter(ArrayList<ListBean> subFilter) { this.subFilter = subFilter; }
                public ArrayList<ListBean> getBrandList() { return brandList; }
                public void setBrandList(ArrayList<ListBean> brandList) { this.brandList = brandList; }
                public String getZimu() { return zimu; }
                public void setZimu(String zimu) { this.zimu = zimu; }
                public String getIcon() { return icon; }
                public void setIcon(String icon) { this.icon = icon; }
                public String getType() { return type; }
                public void setType(String type) { this.type = type; }
                public Pair<String, String>[] getFilterParms() { return filterParms; }
                public Pair<String, String>[] getChildFilterParams() { return childFilterParams; }
                @SafeVarargs
                public final void setChildFilterParams(Pair<String, String>... childFilterParams) { this.childFilterParams = childFilterParams; }
                public String getCmcspid() { return cmcspid; }
                public void setCmcspid(String cmcspid) { this.cmcspid = cmcspid; }
                public String getFilterTips() { return filterTips; }
                public String getSelectedText() { return selectedText; }
                public void setSelectedText(String selectedText) { this.selectedText = selectedText; }
                public boolean getUseChildSelected() { return useChildSelected; }
                public void setUseChildSelected(boolean useChildSelected) { this.useChildSelected = useChildSelected; }
                public boolean isShow() { return show; }
                public boolean isSelectTextShowed() { return selectTextShowed; }
                public String getSubItemDes() { return subItemDes; }
                public String getFilterType() { return filterType; }
                public String getHotTitle() { return hotTitle; }
                public void setListtype(String listtype) { this.listtype = listtype; }
                public String getListIcon() { return listIcon; }
                public String getPinyin() { return pinyin; }
                public boolean isHasSubMap() { return isHasSubMap; }
                public String getFiltercate() { return filtercate; }
                public void setFiltercate(String filtercate) { this.filtercate = filtercate; }
                public String getAction() { return action; }
                public void setAction(String action) { this.action = action; }

                /** Copies the options below deeply, each one cloned in turn. */
                @Override
                public ListBean clone() {
                    // If super.clone throws, item stays null and that null is returned.
                    // Object.clone throws only for classes without Cloneable, and ListBean
                    // implements it, so this path is not reached from this class.
                    ListBean item = null;
                    try {
                        // Object.clone copies every field by reference. Up to here the copy shares
                        // all lists, arrays and the parent link.
                        item = (ListBean) super.clone();
                        if (subFilter != null) {
                            // A fresh list lets the copy's options change without touching the
                            // original. Each cloned option still keeps its own parent field, which
                            // points at the original node rather than at item.
                            ArrayList<ListBean> copies = new ArrayList<>();
                            for (ListBean sub : subFilter) {
                                copies.add(sub.clone());
                            }
                            item.setSubFilter(copies);
                        }
                    } catch (CloneNotSupportedException e) {
                        // Logs the error and falls through, so the caller receives null.
                        Log.e("ListBean", e.getMessage(), e);
                    }
                    return item;
                }
            }
        }
    }
}
