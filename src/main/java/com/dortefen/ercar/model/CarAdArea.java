/*
 * Holds one ad entry and a list of tags for an ad area; the ad and each tag may carry a Layer with
 * further detail. The String getters of the nested entities return "" in place of null, and the
 * tag-list getter returns an empty list in place of null, so callers can read those without null
 * checks. The getAd_info and getLayer getters still return null when unset.
 */
package com.dortefen.ercar.model;

import java.util.ArrayList;
import java.util.List;

public class CarAdArea {
    private AdInfoEntity ad_info;
    private List<TagInfoEntity> tag_info;

    public List<TagInfoEntity> getTag_info() {
        // When the list is unset, each call builds a new empty list, so anything added to it is
        // not stored in this object.
        return tag_info == null ? new ArrayList<TagInfoEntity>() : tag_info;
    }

    public void setTag_info(List<TagInfoEntity> tag_info) {
        this.tag_info = tag_info;
    }

    public AdInfoEntity getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdInfoEntity ad_info) {
        this.ad_info = ad_info;
    }

    /**
     * An ad image plus an optional Layer; getImage yields "" when no image is set.
     */
    public static class AdInfoEntity {
        private String image;
        private Layer layer;

        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Layer getLayer() {
            return layer;
        }

        public void setLayer(Layer layer) {
            this.layer = layer;
        }
    }

    /**
     * One tag's text, colours, explanation and image, plus an optional Layer. Every String getter
     * maps null to "", but getLayer can return null.
     */
    public static class TagInfoEntity {
        private String image;
        private String borderColor;
        private String tagExplain;
        private String text;
        private String strokeColor;
        private String textColor;
        private Layer layer;

        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBorderColor() {
            return borderColor == null ? "" : borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public String getTagExplain() {
            return tagExplain == null ? "" : tagExplain;
        }

        public void setTagExplain(String tagExplain) {
            this.tagExplain = tagExplain;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getStrokeColor() {
            return strokeColor == null ? "" : strokeColor;
        }

        public void setStrokeColor(String strokeColor) {
            this.strokeColor = strokeColor;
        }

        public String getTextColor() {
            return textColor == null ? "" : textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public Layer getLayer() {
            return layer;
        }

        public void setLayer(Layer layer) {
            this.layer = layer;
        }
    }


}
