package car.wuba.saas.tools;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

/** Screenshots of a web page and paths of saved images. */
public class WebviewUtils {

    /**
     * Draws the whole page of webView, not only the visible part, into a bitmap as wide as the
     * view. The page must have been laid out with whole-document drawing enabled to be complete.
     */
    public static Bitmap captureScreen1(Activity activity, WebView webView) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = webView.getWidth();
        // getContentHeight is in CSS pixels; times density gives device pixels: 1000 at density 3
        // is 3000. Never shorter than the view.
        int height = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * density));
        // Four bytes per pixel: a 1080 x 3000 page takes about 13 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The file path behind a media content uri (as MediaStore.Images.Media.insertImage returns); null if unknown. */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            // No row gives null; the cursor is closed in every case.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
