/*
 * Read-only accessors for a tag's text, text colour, background colour and image URL.
 */
package com.dortefen.ercar.model;

public interface AdapterTagModel {
    String getTagText();
    String getTagColor();
    String getTagBgColor();
    String getImgUrl();
}
