package car.wuba.saas.media.video.wbvideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.wbvideo.codec.ffmpeg.FFmpegClip;
import com.wbvideo.core.util.LogUtils;

import java.io.File;

public class WBVideoUtils {
    public static String TAG = WBVideoUtils.class.getSimpleName();

    /**
     * 获取指定视频在指定时间的帧
     *
     * @param videoPath 文件路径（如：/mnt/sdcard/Movies/movie.mp4）
     * @param timeMs    时间(毫秒)
     * @param width     要生成的图片的宽度，为 0 时使用视频宽度
     * @param height    要生成的图片的高度，为 0 时使用视频高度
     * @return 指定时间的缩略图
     */
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getFrameAtTime(String videoPath, long timeMs, int width, int height) {
        if (!new File(videoPath).exists()) {
            LogUtils.d(TAG, "file not exist");
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            String timeString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Throws if the duration metadata is missing or not a number.
            long duration = Long.parseLong(timeString);
            if (timeMs > duration) {
                LogUtils.d(TAG, "time is over duration");
                return null;
            }
            if (width == 0) {
                String w = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                width = Integer.parseInt(w);
            }

            if (height == 0) {
                String h = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                height = Integer.parseInt(h);
            }

            // Microseconds are expected, so for example 1500 ms becomes 1,500,000 µs. Using
            // CLOSEST_SYNC returns the nearest keyframe, which may not be at the exact time asked for.
            bitmap = media.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // A missing frame passes through as null.
            bitmap = scaleBitmap(bitmap, width, height);
            return bitmap;
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                LogUtils.d(TAG, "release failed");
            }
        }
    }

    /**
     * 合并视频
     *
     * @param videoPaths  要合并的视频路径
     * @param outFilePath 输出文件路径
     * @return FFmpegClip.stitchVideos 的返回值
     */
    public static int stitchVideos(String[] videoPaths, String outFilePath) {
        int result = FFmpegClip.stitchVideos(videoPaths, outFilePath);
        return result;
    }

    /**
     * 缩放位图的大小
     *
     * @param originBitmap 源位图
     * @param w            期望宽度
     * @param h            期望高度
     * @return 缩放后的位图
     */
    private static Bitmap scaleBitmap(Bitmap originBitmap, int w, int h) {
        if (originBitmap == null) {
            return null;
        }
        int oh = originBitmap.getHeight();
        int ow = originBitmap.getWidth();
        // 计算缩放比例
        float scaleX = w / (float) ow;
        float scaleY = h / (float) oh;
        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap rescaleBitmap = Bitmap.createBitmap(originBitmap, 0, 0, ow, oh, matrix, false);
        // The source bitmap is recycled, so callers must not use it afterwards. If createBitmap
        // returns the same instance, which can happen when the scale is 1, the bitmap is kept.
        if (rescaleBitmap != originBitmap && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        return rescaleBitmap;
    }
}
