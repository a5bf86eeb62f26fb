// Stand-in for Google flexbox-layout, which Maven serves only as an AndroidX build (its support-library 1.0.x is not served):
// whether items wrap to new lines.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;
}
