/*
 * Plain data holder for one advertisement entry, with display fields, tracking links and type
 * flags; several text fields start as empty strings, while location, welfare, infoSource,
 * postType, label and countType start null, and type defaults to "2".
 */
package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

/**
 * 广告接口中的对象
 */
public class AdvertisementInfo implements Serializable {
    public String iconUrl = "";
    public String title = "";
    public String desc = "";
    public int width;
    public int height;
    public String location;
    //统计总的曝光链接
    public String impression_link = "";
    //统计总的点击链接
    public String click_link = "";
    //统计总的转换链接
    public String conversion_link = "";
    public int ad_type;
    public String[] welfare;
    public String infoSource;
    public String postType;
    public String label;
    public String type = "2";
    public boolean isAPK;
    public String countType;
}
