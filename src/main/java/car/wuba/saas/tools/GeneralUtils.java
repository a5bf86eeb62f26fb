package car.wuba.saas.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Assets and URLs. */
public class GeneralUtils {

    /** The asset's content as UTF-8 text; null when it cannot be read. */
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            } finally {
                // Closes the stream whether reading succeeded or threw.
                in.close();
            }
        } catch (IOException e) {
            // Unlike FileUtil.readFileToString, failure gives null, not "", so callers must check
            // for null.
            return null;
        }
    }

    /** Whether the text is an http or https address (rather than a local path). */
    public static boolean isNetUrl(String url) {
        if (url == null) return false;
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
