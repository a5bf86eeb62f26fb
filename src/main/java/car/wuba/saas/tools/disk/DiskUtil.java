package car.wuba.saas.tools.disk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the app keeps its files on disk. */
public class DiskUtil {

    /** The app's directory at the top of the shared storage. */
    public static final String DIR_ROOT_CST_CANDIDATE = "cst";

    /** The app's cache directory: on the shared storage when it is mounted, else the internal one. */
    public static String getDiskPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can be null even when mounted, so the internal cache covers both
        // cases.
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }
}
