// Stand-in for Google's flexbox-layout library of the support-library era (1.0.x), which no registry serves (the
// served 3.x is built on AndroidX): the wrap constant the code passes.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
