package com.dortefen.ercar.utils;

/**
 * A Glide transformation that rounds one corner of a picture (radius and margin in pixels), over
 * glide-transformations' own.
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation {

    public enum CornerType { TOP_LEFT, TOP_RIGHT }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        // Constants are matched by name, so each one here must share its name with the library's
        // CornerType.
        super(radius, margin, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.valueOf(cornerType.name()));
    }
}
