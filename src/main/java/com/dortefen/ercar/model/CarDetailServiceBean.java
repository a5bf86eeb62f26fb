/*
 * Serializable service-section data: tag items that each pair a CarCommonTagBean with a
 * ServiceItem layer and two log strings, plus light and dark ad images and an ad action.
 */
package com.dortefen.ercar.model;

import java.io.Serializable;
import java.util.List;

public class CarDetailServiceBean implements Serializable {

    public String type;
    public String content;

    public List<TagItem> tagitems;
    public String adImg;
    public String adImgDark;
    public String adAction;

    /**
     * Always returns "1"; the public type field is not read here.
     */
    public String getType() {
        return "1";
    }

    public static class TagItem implements Serializable {
        public CarCommonTagBean tag;
        public ServiceItem layer;
        public String showlog;
        public String clicklog;
    }
}
