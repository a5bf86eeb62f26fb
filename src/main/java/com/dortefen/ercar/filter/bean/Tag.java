package com.dortefen.ercar.filter.bean;

import com.dortefen.ercar.model.AdapterTagModel;

import java.io.Serializable;

/**
 * Serializable tag data with public fields filled from outside; image URL, text color, text and
 * background color are exposed through AdapterTagModel, while bdcolor, desc and icon are reachable
 * only as fields.
 */
public class Tag implements AdapterTagModel, Serializable {
    public String text;
    public String bgcolor;
    public String color;
    public String bdcolor;
    public String img_url;
    public String desc;
    public String icon;

    @Override
    public String getImgUrl() {
        return img_url;
    }

    /**
     * @return 标签色
     */
    @Override
    public String getTagColor() {
        return color;
    }

    /**
     * 角标内容
     *
     * @return 角标内容
     */
    @Override
    public String getTagText() {
        return text;
    }

    /**
     * @return 背景颜色
     */
    @Override
    public String getTagBgColor() {
        return bgcolor;
    }
}
