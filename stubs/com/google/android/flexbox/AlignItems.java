// Stand-in for Google flexbox-layout, which Maven serves only as an AndroidX build (its support-library 1.0.x is not served):
// cross-axis alignment of the items in a line.
package com.google.android.flexbox;

public final class AlignItems {
    public static final int STRETCH = 4;
}
