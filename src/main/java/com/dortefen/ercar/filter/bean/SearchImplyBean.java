/*
 * Serializable holder for a list of hint entries, each carrying a title, a category, a search key
 * and a jump action string.
 */
package com.dortefen.ercar.filter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果不提示数据集合
 */
public class SearchImplyBean implements Serializable {

    /**
     * Starts as null rather than an empty list, so getItemBeans returns null until setItemBeans is
     * called.
     */
    private ArrayList<SearchImplyItemBean> itemBeans = null;

    /**
     * Static nested class, so entries hold no reference to the outer bean, and it must be
     * Serializable itself for the list to serialize with it.
     */
    public static class SearchImplyItemBean implements Serializable {

        public static final String OLD_CATE_TYPE = "sale";

        /**
         * Defaults to an empty string, unlike the other entry fields, which default to null.
         */
        private String transferAction = ""; // 二手車row 跳转的uri

        private String implyTitle;
        private String cate;
        private String searchKey;

        public String getTransferAction() {
            return transferAction;
        }

        public void setTransferAction(String action) {
            this.transferAction = action;
        }

        public String getImplyTitle() {
            return implyTitle;
        }

        public void setImplyTitle(String implyTitle) {
            this.implyTitle = implyTitle;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getCate() {
            return cate;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public String getSearchKey() {
            return searchKey;
        }

    }

    public ArrayList<SearchImplyItemBean> getItemBeans() {
        return itemBeans;
    }

    public void setItemBeans(ArrayList<SearchImplyItemBean> itemBeans) {
        this.itemBeans = itemBeans;
    }

}
