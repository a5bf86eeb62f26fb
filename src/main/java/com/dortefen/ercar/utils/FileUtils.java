package com.dortefen.ercar.utils;

import android.content.Context;
import android.os.Environment;

import com.dortefen.ercar.SHCarApplication;

import java.io.File;

/**
 * Where the app keeps the files it downloads.
 */
public class FileUtils {

    /** The path of the downloaded update package, in the app's download folder (shared through the FileProvider). */
    public static String getApkFilePath() {
        Context context = SHCarApplication.Companion.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The external files folder is null when shared storage is unavailable; the internal files
        // folder is used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return new File(dir, "ercar.apk").getPath();
    }
}
