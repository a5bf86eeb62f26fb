/*
 * Serializable data for one point on a map, either an aggregated region or a single listing, with
 * text fields for its position, name, price, count and detail link, plus a size and a screen
 * rectangle. Most members are plain accessors. The rectangle is left out of serialization and is
 * reused when set again.
 */
package com.dortefen.ercar.filter.bean;

import android.graphics.Rect;

import java.io.Serializable;

public class MarkerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static String PAGETYPE_LIST = "0";//列表页
    public final static String PAGETYPE_DETAIL = "1";//详情页

    // pointmaptype 定义点击点图的样式 1为普通弹窗样式，其他为默认气泡样式
    public final static String POINT_POP_TYPE = "1";
    private String pointMapType;

    private int width;
    private int height;


    //	regionCount
//	点图区域聚合的数量（地图点图递归的时候的聚合数量）
    private String regionCount;
    //	regionId
//	点图区域的ID（或者是地图上点的ID）
    private String regionId;
    //	pagetype
//	0或者1
//	0：列表页；1：详情页
    private String pagetype;
    //	title
//	定位地图的名称或者是地图上点的名称
    private String title;
    //	url
//	若pagetype=1，则当前值为详情页的url
    private String url;
    //	lon
//	实际地理的中心点的经度(或者是点的经度)
    private String lon;
    //	lat
//	实际地理的中心点的纬度(或者是点的纬度)
    private String lat;
    //	regionName
//	区域名称（或者是房源名称）
    private String regionName;
    //	minprice
//	区域内最低的价格（或者是房源的价格）
    private String minprice;
    //  subtitle
//	区域内房源总数（或者是房源地址）
    private String subTitle;
    private String params;
    private String detailAction;
    /**
     * Transient, so it is not written by Java serialization; after deserialization getRect returns
     * null until setRect is called.
     */
    private transient Rect rect;
    //marker是否支持收藏
    private boolean favorite = true;

    public String getDetailAction() {
        return detailAction;
    }

    public void setDetailAction(String detailAction) {
        this.detailAction = detailAction;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Returns null until setRect has been called at least once.
     */
    public Rect getRect() {
        return rect;
    }

    /**
     * Allocates the Rect only once and then updates it in place, so a Rect obtained earlier from
     * getRect sees the new bounds.
     */
    public void setRect(int left, int top, int right, int bottom) {
        if (rect == null) {
            rect = new Rect(left, top, right, bottom);
        } else {
            rect.set(left, top, right, bottom);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPointMapType() {
        return pointMapType;
    }

    public void setPointMapType(String pointMapType) {
        this.pointMapType = pointMapType;
    }

    /**
     * Defaults to true, so a marker supports favoriting unless set otherwise.
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(String regionCount) {
        this.regionCount = regionCount;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Raw page type text, to be compared with PAGETYPE_LIST or PAGETYPE_DETAIL.
     */
    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Longitude is kept as text; nothing here parses or checks it as a number.
     */
    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
