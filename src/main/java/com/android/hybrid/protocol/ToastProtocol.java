package com.android.hybrid.protocol;

/**
 * A toast component: its text and state ("prompt", "error", "warn").
 */
public class ToastProtocol extends ThemeProtocol {
    private String text;
    /**
     * Plain strings: "prompt", "error" and "warn" are the values named for it, and nothing here
     * checks them.
     */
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
