package car.wuba.saas.ui.charting.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // A plain file lists as null and goes straight to delete; children go first, since a
        // non-empty directory is not deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
