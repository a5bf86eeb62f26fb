package car.wuba.saas.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks photos before upload: the image is scaled down to fit the given bounds, turned upright
 * from its EXIF orientation and written as a JPEG. The Syc/sync methods block; each returns the new
 * file, or null when the source cannot be decoded or the copy cannot be written.
 */
public class CompressUtils {

    /**
     * The int bounds widen to float; this behaves exactly like getCompressedBitmapFileSyc.
     */
    public static File syncCompressLocalImage(String path, int maxWidth, int maxHeight, int quality) {
        // The name comes from nanoTime, so repeated calls write separate files. Nothing here
        // deletes them.
        return compress(path, maxWidth, maxHeight, quality, new File(System.getProperty("java.io.tmpdir"), name()));
    }

    public static File getCompressedBitmapFileSyc(String path, float maxWidth, float maxHeight, int quality) {
        return compress(path, maxWidth, maxHeight, quality, new File(System.getProperty("java.io.tmpdir"), name()));
    }

    /** As the others, but the copy goes to the app's cache directory. */
    public static File getCompressedBitmapFileCachePathSyc(Context context, String path, float maxWidth, float maxHeight, int quality) {
        return compress(path, maxWidth, maxHeight, quality, FileUtil.getCacheFile(context, "compress", name()));
    }

    /** Writes bitmap to file as a JPEG of the given quality (0-100), making the parent directories. */
    public static void compressAndSaveBitmap(Bitmap bitmap, int quality, File file) throws IOException {
        File parent = file.getParentFile();
        // The mkdirs result is not checked. If it fails, FileOutputStream throws the IOException.
        if (parent != null && !parent.exists()) parent.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // compress returns false when it cannot encode; that is raised as an IOException so
            // callers see one kind of failure.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("could not encode " + file);
            }
        } finally {
            // Closed even when encoding fails. Whatever was written stays in the file.
            out.close();
        }
    }

    private static File compress(String path, float maxWidth, float maxHeight, int quality, File out) {
        // A null path, a directory or a missing file returns null without decoding.
        if (path == null || !new File(path).isFile()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // BitmapFactory cannot read this file as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;

        int rotation = rotation(path);
        // a photo taken sideways is bounded by its upright size
        boolean turned = rotation == 90 || rotation == 270;
        float width = turned ? bounds.outHeight : bounds.outWidth;
        float height = turned ? bounds.outWidth : bounds.outHeight;
        // Never above 1, so small images are not enlarged. For example, 4000x3000 into 1280x1280
        // gives min(0.32, 0.427) = 0.32.
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (scale * options.inSampleSize * 2 <= 1f) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;

        // The scaling left after sampling: 0.32 * 2 = 0.64, which takes 2000x1500 to 1280x960.
        float rest = scale * options.inSampleSize;
        // Skips the extra bitmap when there is nothing to scale or turn.
        if (rest < 1f || rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(rest, rest);
            matrix.postRotate(rotation);
            Bitmap turnedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself when the matrix changes nothing, so the
            // original is recycled only when it is a separate bitmap.
            if (turnedBitmap != bitmap) bitmap.recycle();
            bitmap = turnedBitmap;
        }
        try {
            compressAndSaveBitmap(bitmap, quality, out);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled whether or not the write worked; the caller gets only the file.
            bitmap.recycle();
        }
    }

    private static String name() {
        return "compress_" + System.nanoTime() + ".jpg";
    }

    /**
     * Degrees clockwise to turn the decoded image upright.
     */
    private static int rotation(String path) {
        try {
            // A missing tag counts as normal. Mirrored orientations fall to the default and give
            // 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF means no turn.
            return 0;
        }
    }
}
