package com.dortefen.bangbang.uicomponents.crouton;

import android.graphics.Color;

/**
 * How a Crouton looks and how long it stays: background colour, text colour and duration.
 */
public class Style {

    /** An alert: white text on red, for three seconds. */
    public static final Style ALERT = new Style(Color.parseColor("#FFCC0000"), Color.WHITE, 3000);

    /**
     * Package-private, so Crouton reads them directly.
     */
    final int backgroundColor;
    final int textColor;
    final long durationMillis;

    /**
     * Private, so the constants here are the only styles.
     */
    private Style(int backgroundColor, int textColor, long durationMillis) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.durationMillis = durationMillis;
    }
}
