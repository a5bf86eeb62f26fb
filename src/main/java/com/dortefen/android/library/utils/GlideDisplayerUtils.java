package com.dortefen.android.library.utils;

import car.wuba.saas.image.GlideDisplayer;

import com.dortefen.android.library.R;

/** The displayers the modules share with GlideLoader. */
public class GlideDisplayerUtils {

    /** Grey while loading, the failed picture on an error: thumbnails of posts. */
    public static GlideDisplayer getDefaultDisplayer() {
        // Each getter builds a new displayer per call; none is shared.
        return new GlideDisplayer.Builder()
                .setPlaceHolder(R.drawable.library_image_loading)
                .setErrorRes(R.drawable.library_image_failed)
                .build();
    }

    /** Nothing while loading, the failed picture on an error: full-size previews. */
    public static GlideDisplayer getFailoverDisplayer() {
        // No placeholder is set, only the error picture.
        return new GlideDisplayer.Builder()
                .setErrorRes(R.drawable.library_image_failed)
                .build();
    }

    /** Grey while loading and on an error: the cells of the local gallery. */
    public static GlideDisplayer getGalleryDisplayer() {
        // A failed cell shows the loading picture, so it looks the same as one still loading.
        return new GlideDisplayer.Builder()
                .setPlaceHolder(R.drawable.library_image_loading)
                .setErrorRes(R.drawable.library_image_loading)
                .build();
    }
}
