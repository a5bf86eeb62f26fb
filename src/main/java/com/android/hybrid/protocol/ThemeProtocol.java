package com.android.hybrid.protocol;

import com.android.hybrid.protocol.element.Elements;

import java.io.Serializable;

/**
 * A component a page asks for: its kind (alertType), layout variant (viewType), what it shows
 * (elements) and the page function answered on a tap (callback); hybrid is false for components
 * the app builds itself.
 */
public class ThemeProtocol implements Serializable {
    private String alertType;
    private String viewType;
    private String callback;
    /**
     * True unless setHybrid(false) marks the component as one the app builds itself.
     */
    private boolean hybrid = true;
    /**
     * Title, content and buttons; toast and loading carry their own text instead.
     */
    private Elements elements;

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setHybrid(boolean hybrid) {
        this.hybrid = hybrid;
    }

    public Elements getElements() {
        return elements;
    }

    public void setElements(Elements elements) {
        this.elements = elements;
    }
}
