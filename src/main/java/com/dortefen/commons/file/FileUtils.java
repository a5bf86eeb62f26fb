package com.dortefen.commons.file;

import java.io.File;

/**
 * File helpers for the action log.
 */
public class FileUtils {

    /** Deletes the file or directory at path, a directory with everything under it; a missing path is left alone. */
    public static void delete(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, so those go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a non-empty directory cannot be deleted; a failed delete is
        // ignored.
        file.delete();
    }
}
