// Stand-in for Google flexbox-layout (its support-library 1.0.x build), which no registry serves: the direction of the items.
package com.google.android.flexbox;

public class FlexDirection {
    public static final int ROW = 0;
}
