package com.android.hybrid.protocol;

/**
 * A loading component: its text and state ("show" or "dismiss").
 */
public class LoadingProtocol extends ThemeProtocol {
    /**
     * Neither field has a default, so both stay null unless set.
     */
    private String text;
    private String state;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
