/*
 * Builds Universal Image Loader settings: one global loader configuration and one set of display
 * options for round images with a placeholder drawable.
 */
package com.dortefen.ercar.img;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dortefen.ercar.R;

/**
 * 图片配置类
 */

public class ImagLoaderConfigs {

    /**
     * 获取配置信息
     *
     * @param context
     * @return
     */
    public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
        // The memory cache gets 13 percent of the app's available memory, and the disk cache is
        // capped at 50 * 1024 * 1024 = 52,428,800 bytes; debug logs are always written.
        return new ImageLoaderConfiguration.Builder(context).memoryCacheSizePercentage(13).diskCacheSize(50 * 1024 * 1024).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
    }

    /**
     * 获取默认DisplayImageOptions
     *
     * @param context
     * @return
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
        // Images are stretched to the exact target size and drawn as circles, and the same
        // drawable shows while loading and on failure.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.back_icon)
                .showImageOnFail(R.drawable.back_icon)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer()).build();
    }
}
