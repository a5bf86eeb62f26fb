/*
 * Base bean for shown text and colour; ButtonElement and ContentElement build on it, adding a tap
 * action and link text.
 */
package com.android.hybrid.protocol.element;

import java.io.Serializable;

/**
 * A component's title: text and colour ("#RRGGBB").
 */
public class TitleElement implements Serializable {
    private String text;
    /**
     * Kept as a string in #RRGGBB form; nothing here checks or parses it.
     */
    private String color;

    public TitleElement() {
    }

    public TitleElement(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
