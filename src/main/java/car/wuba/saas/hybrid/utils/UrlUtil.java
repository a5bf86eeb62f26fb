package car.wuba.saas.hybrid.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Resource kinds and MIME types told from a URL path's extension.
 */
public class UrlUtil {

    private static String extension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Only a dot after the last slash counts: "/a.b/c" has no extension, "/img/Logo.PNG" gives
        // "png".
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static boolean isImageUrl(String path) {
        switch (extension(path)) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "webp":
            case "bmp":
                return true;
            default:
                return false;
        }
    }

    /**
     * The MIME type of the path's extension; css and js are named here since not every platform
     * map has them; "text/plain" when unknown.
     */
    public static String getMime(String path) {
        String ext = extension(path);
        if ("css".equals(ext)) {
            return "text/css";
        }
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        // Other types come from the platform map; an empty extension gets "text/plain".
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "text/plain" : mime;
    }
}
