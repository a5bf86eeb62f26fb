/*
 * Plain tag data in public String fields, with the image width kept as text and separate light and
 * dark image URLs; no field has a default value.
 */
package com.dortefen.ercar.model;

/**
 * 通用Tag
 */
public class CarCommonTagBean {
    public String text_color;
    public String text;
    public String border_color;
    public String left_image;
    public String image_width;
    public String stroke_color;

    public String tag_explain;
    public String tag_explain_title;
    public String icon;
    public String imageUrl;
    public String darkImageUrl;
}
