package com.android.hybrid.protocol.element;

import java.io.Serializable;

/**
 * A component's button: text, colour, the action a tap asks for (click) and its data.
 */
public class ButtonElement extends TitleElement implements Serializable {
    /**
     * The action name handed to the executor together with data.
     */
    private String click;
    private String data;

    public ButtonElement() {
    }

    /**
     * Sets only text and colour; click and data stay null.
     */
    public ButtonElement(String text, String color) {
        super(text, color);
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
