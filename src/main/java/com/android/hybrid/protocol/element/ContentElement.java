package com.android.hybrid.protocol.element;

import java.io.Serializable;

/**
 * A dialog's message, with the part of it (urltext) that is a link and what a tap on it asks for.
 */
public class ContentElement extends ButtonElement implements Serializable {
    /**
     * The part of the text shown as a link. A tap on it asks for the inherited click with data.
     */
    private String urltext;

    public ContentElement() {
    }

    public ContentElement(String text, String color, String urltext) {
        super(text, color);
        this.urltext = urltext;
    }

    public String getUrltext() {
        return urltext;
    }

    public void setUrltext(String urltext) {
        this.urltext = urltext;
    }
}
