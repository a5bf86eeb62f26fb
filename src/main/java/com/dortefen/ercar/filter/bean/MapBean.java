/*
 * Model that adds a list of map markers to AbstractModleBean; the list starts empty, so addMapItem
 * can append right after construction.
 */
package com.dortefen.ercar.filter.bean;

import java.util.ArrayList;

public class MapBean extends AbstractModleBean {
    private static final long serialVersionUID = 1767897992010373419L;
    private ArrayList<MarkerBean> list;

    public MapBean() {
        list = new ArrayList<>();
    }

    public ArrayList<MarkerBean> getList() {
        return list;
    }

    public void setList(ArrayList<MarkerBean> list) {
        this.list = list;
    }

    public void addMapItem(MarkerBean item) {
        this.list.add(item);
    }
}
