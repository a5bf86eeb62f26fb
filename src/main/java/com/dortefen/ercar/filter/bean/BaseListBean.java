/*
 * Mutable container that groups the parts of one list page: several filter beans, map data, list
 * and recommendation data, search hints, a phone number string, two raw JSON strings, extra
 * parameters and a parent filter entry. Every field is reached through a plain getter and setter
 * with no checks, so any part may be null until its setter runs. Three accessor pairs drop the
 * field's Bean suffix: getListData/setListData for listDataBean, getFilter/setFilter for
 * filterBean and getMapData/setMapData for mapBean.
 */
package com.dortefen.ercar.filter.bean;

public class BaseListBean extends AbstractModleBean {

    /**
     * Main filter data, read through getFilter and written through setFilter.
     */
    private FilterBean filterBean;
    /**
     * Second filter bean, kept apart from filterBean and fasterFilterBean; nothing here links the
     * three.
     */
    private FilterBean findhouseBean;
    private MapBean mapBean;
    private ListDataBean listDataBean;
    /**
     * Recommendation list, held separately from the main list data in listDataBean.
     */
    private ListDataBean recommendBean;
    private SearchImplyBean searchImplyBean;
    private String showTelNum;


    /**
     * Raw JSON string stored as given; this class never parses it.
     */
    private String json;

    /**
     * Filter list entry stored as given; this class never reads inside it.
     */
    private CarFilterBean.ResultBean.FilterInfoBean.ListBean parent;

    /**
     * Third filter bean, read and written only through its own accessor pair.
     */
    private FilterBean fasterFilterBean;
    /**
     * Extra parameters from the list response, stored unchanged.
     */
    private CarListResponse.ExtraParamsBean extraParamsBean;
    public CarListResponse.ExtraParamsBean getExtraParamsBean() {
        return extraParamsBean;
    }

    /**
     * Second raw JSON string, independent of json; it is also stored unparsed.
     */
    private String hyNewFilterJson;

    public void setExtraParamsBean(CarListResponse.ExtraParamsBean extraParamsBean) {
        this.extraParamsBean = extraParamsBean;
    }


    public CarFilterBean.ResultBean.FilterInfoBean.ListBean getParent() {
        return parent;
    }

    public void setParent(CarFilterBean.ResultBean.FilterInfoBean.ListBean parent) {
        this.parent = parent;
    }



    public String getShowTelNum() {
        return showTelNum;
    }

    public void setShowTelNum(String showTelNum) {
        this.showTelNum = showTelNum;
    }

    public SearchImplyBean getSearchImplyBean() {
        return searchImplyBean;
    }

    public void setSearchImplyBean(SearchImplyBean searchImplyBean) {
        this.searchImplyBean = searchImplyBean;
    }

    public ListDataBean getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(ListDataBean recommendBean) {
        this.recommendBean = recommendBean;
    }

    public ListDataBean getListData() {
        return this.listDataBean;
    }

    public void setListData(ListDataBean listDataBean) {
        this.listDataBean = listDataBean;
    }

    public FilterBean getFilter() {
        return this.filterBean;
    }

    public void setFilter(FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public MapBean getMapData() {
        return this.mapBean;
    }

    public void setMapData(MapBean mapBean) {
        this.mapBean = mapBean;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public FilterBean getFindhouseBean() {
        return this.findhouseBean;
    }

    public void setFindhouseBean(FilterBean findhouseBean) {
        this.findhouseBean = findhouseBean;
    }

    public FilterBean getFasterFilterBean() {
        return this.fasterFilterBean;
    }

    public void setFasterFilterBean(FilterBean fasterFilterBean) {
        this.fasterFilterBean = fasterFilterBean;
    }

    public String getHyNewFilterJson() {
        return hyNewFilterJson;
    }

    public void setHyNewFilterJson(String hyNewFilterJson) {
        this.hyNewFilterJson = hyNewFilterJson;
    }

}
