package com.dortefen.ercar.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for sharing to the chat app.
 */
public class WXUtil {

    /** The bitmap as PNG bytes (a share's thumbnail); recycles it when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling has to come after compress.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
