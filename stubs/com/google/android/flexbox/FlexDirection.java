// Stand-in for Google flexbox-layout, which Maven serves only as an AndroidX build (its support-library 1.0.x is not served):
// the main-axis directions.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;
    public static final int ROW_REVERSE = 1;
    public static final int COLUMN = 2;
    public static final int COLUMN_REVERSE = 3;
}
