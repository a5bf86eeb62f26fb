package com.dortefen.android.library.cache;

import car.wuba.saas.tools.disk.DiskUtil;

import java.io.File;

/** Directories of the app on the shared storage. */
public class FileConstantManager {

    /** The cache directory, relative to the top of the shared storage. */
    public static final String DIR_CACHE = DiskUtil.DIR_ROOT_CST_CANDIDATE + File.separator + "cache";

    /** Where photos are taken and edited, to be appended to the storage root (it starts with a separator). */
    public static final String IMAGE_CACHE_DIR = File.separator + DIR_CACHE + File.separator + "image";
}
