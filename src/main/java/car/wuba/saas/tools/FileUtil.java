package car.wuba.saas.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Small file helpers. */
public class FileUtil {

    /** Makes the directory and its parents if they are missing. */
    public static void createDirectory(String path) {
        File dir = new File(path);
        // exists() is checked first, so an existing path, even a plain file, is left as it is.
        if (!dir.exists()) dir.mkdirs();
    }

    /** The file name in the sub directory of the app's cache directory, which is made if missing. */
    public static File getCacheFile(Context context, String subDir, String name) {
        File dir = new File(context.getCacheDir(), subDir);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, name);
    }

    /** The file's content as UTF-8 text; empty when it cannot be read. */
    public static String readFileToString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1; the whole file is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            // Decodes only once all bytes are in, so a character split across two reads still
            // decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so it also yields "".
            return "";
        }
    }
}
