package com.dortefen.bangbang.uicomponents.colorfulpicture.voo;

import android.graphics.ColorMatrix;

/**
 * The avatar picked for a uid: the portrait drawable's name, its index in the pool, the colour filter and the
 * filter's index.
 */
public class PictureData {

    private String name;
    private int index;
    private ColorMatrix colorMatrix;
    private int matrixIndex;

    /**
     * The matrix is kept as given, not copied, so later changes to it show here.
     */
    public PictureData(String name, int index, ColorMatrix colorMatrix, int matrixIndex) {
        this.name = name;
        this.index = index;
        this.colorMatrix = colorMatrix;
        this.matrixIndex = matrixIndex;
    }

    public String getName() {
        return name;
    }
}
