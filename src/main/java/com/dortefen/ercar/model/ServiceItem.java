/*
 * Serializable layer for a service tag: title, light and dark top pictures, a right-hand picture,
 * log strings, a subtitle link and a two-level content list. A ContentItem can hold its own
 * ContentItemList rows, and every nested class is Serializable, so the whole tree can be written
 * with CarDetailServiceBean.
 */
package com.dortefen.ercar.model;

import java.io.Serializable;
import java.util.List;

public class ServiceItem implements Serializable {

    public String type;
    public String title;
    public String topAreaPic;
    public String topAreaPicDark;
    public String contentRightPic;

    public String clicklog;
    public String showlog;

    public SubTitle subtitle;
    public List<ContentItem> list;

    public static class ContentItem implements Serializable {
        public String title;
        public List<ContentItemList> list;
        public String content;

        public String content1;
    }

    public static class ContentItemList implements Serializable {
        public String title;
        public String content;
    }

    public static class SubTitle implements Serializable {
        public String text;
        public String text_color;
        public String wap_href;
        public String action;
    }
}
