/*
 * Detail content attached to a tag or an ad: title, text, text colour, pictures, an action string
 * and a list of items. Every getter substitutes an empty value for null, so callers can use
 * results without null checks.
 */
package com.dortefen.ercar.model;

import java.util.ArrayList;
import java.util.List;

public class Layer {
    private String content;
    private String textColor;
    private String title;
    private String topAreaPic;
    private String action;
    private String contentRightArrowPic;
    private List<Item> items;


    public String getContentRightArrowPic() {
        return contentRightArrowPic == null ? "" : contentRightArrowPic;
    }

    public void setContentRightArrowPic(String contentRightArrowPic) {
        this.contentRightArrowPic = contentRightArrowPic;
    }

    /**
     * The action is a plain String and reads as "" when absent, so test it with isEmpty rather
     * than against null before acting on it.
     */
    public String getAction() {
        return action == null ? "" : action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTopAreaPic() {
        return topAreaPic == null ? "" : topAreaPic;
    }

    public void setTopAreaPic(String topAreaPic) {
        this.topAreaPic = topAreaPic;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTextColor() {
        return textColor == null ? "" : textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }


    public List<Item> getItems() {
        // When unset, each call returns a new empty list, so items added to that list are not
        // kept.
        return items == null ? new ArrayList<Item>() : items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
