/*
 * Bitmap helpers: one writes a bitmap to a timestamped cache file, another closes streams while
 * ignoring errors, and a third decodes image bytes into a downscaled and optionally rotated
 * bitmap. makeFitBitmap takes its first sample size from computeSampleSizeSmaller, then doubles it
 * after each out-of-memory failure until a decode succeeds.
 */
package car.wuba.saas.media.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import car.wuba.saas.tools.FileUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class IOUtil {


    /**
     * 保存图片到缓存文件
     *
     * @param bitmap 要保存的图片
     * @return 文件路径，失败时为空字符串
     */
    public static String saveToFile(Context context, Bitmap bitmap, String taskId) {
        Date date = new Date(System.currentTimeMillis());

        // The name comes from the current milliseconds, so two calls in the same millisecond write
        // to the same path.
        String cachePath = FileUtil.getCacheFile(context, "image", System.currentTimeMillis() + ".png").getAbsolutePath();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(cachePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the caller gets an empty string, and the finally block still
            // closes the stream.
            return "";
        } finally {
            closeQuietly(bos);
        }
        return cachePath;
    }

    /**
     * Null entries are skipped and close errors are swallowed, so one failing stream does not stop
     * the rest from closing.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {

                }
            }
        }
    }


    public static Bitmap makeFitBitmap(byte[] data, int rotate, boolean isSmall) {
        if (data == null)
            return null;
        int computeSize = -1;
        BitmapFactory.Options option;
        boolean retry = true;
        Bitmap bitmap = null;
        while (retry) {
            try {
                option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                // This bounds-only pass fills outWidth and outHeight without allocating pixels; -1
                // means the bytes could not be decoded, so null is returned.
                BitmapFactory.decodeByteArray(data, 0, data.length, option);
                if (option.mCancel || option.outWidth == -1
                        || option.outHeight == -1) {
                    return null;
                }
                // The first pass uses at least 1, because computeSampleSizeSmaller can return 0.
                // Each OutOfMemoryError retry doubles the size (2, 4, 8...), which cuts pixel
                // memory to a quarter each time.
                if (computeSize == -1) {
                    computeSize = Math.max(1, computeSampleSizeSmaller(option.outWidth,
                            option.outHeight, isSmall));
                    option.inSampleSize = computeSize;
                } else {
                    computeSize = computeSize * 2;
                    option.inSampleSize = computeSize;
                }
                option.inJustDecodeBounds = false;
                // Config the bitmap, allow allocating the memory.
                option.inDither = false;
                option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        option);
                retry = false;
            } catch (OutOfMemoryError e) {
                retry = true;
            }
        }
        // Rotation makes a filtered copy and recycles the source, so only the returned bitmap
        // remains valid.
        if (rotate != 0) {
            Matrix m = new Matrix();
            m.setRotate(rotate);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
            bitmap.recycle();
            return newBitmap;
        }
        return bitmap;
    }

    /**
     * d is how many whole times the longer side exceeds defSize. Up to 8 it is rounded up to a
     * power of two, above 8 up to a multiple of 8. The result is then halved while it would shrink
     * the longer side below defSize. Example with 3000x2000 and not small: d=3 gives 4, 750<1000
     * halves it to 2, and 1500 stops the loop, so 2 is returned.
     */
    public static int computeSampleSizeSmaller(int w, int h, boolean isSmall) {
        int sample = 1, defSize = isSmall ? 500 : 1000;
        int d = Math.max(w / defSize, h / defSize);
        if (d <= 8) {
            while (sample < d) {
                sample = sample << 1;
            }
        } else {
            // For example, d=10 gives ((10+7)/8)*8 = 16.
            sample = ((d + 7) / 8) * 8;
        }
        while (sample > 0
                && Math.max(w / sample, h / sample) < defSize) {
            // Images already below defSize halve from 1 to 0; the sample > 0 guard ends the loop
            // there.
            sample = sample / 2;
        }
        return sample;
    }

}
