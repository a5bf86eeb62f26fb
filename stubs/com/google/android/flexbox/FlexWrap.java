// Stand-in for Google flexbox-layout (its support-library 1.0.x build), which no registry serves: whether items wrap onto new lines.
package com.google.android.flexbox;

public class FlexWrap {
    public static final int WRAP = 1;
}
