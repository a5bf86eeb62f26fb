/*
 * Grabs a first frame from a local or remote video, hashes whole files or consecutive parts of a
 * stream with SHA-1 (and MD5), and uploads a video's first frame as a picture.
 * uploadVideoFirstFrame chains getLocalVideoFirstImage, a PNG write into the cache and
 * CompressUtils on an io thread, then hands the resulting path to UploadPicHelper on the main
 * thread. The part hashers read a caller-owned BufferedSource from its current position, so
 * successive calls on one source hash consecutive parts; the offset argument is only stored in the
 * returned UploadpartBean and logged, never used to seek. Failures are logged and turned into null
 * or partly filled results rather than thrown.
 */
package car.wuba.saas.media.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.bean.UploadpartBean;
import car.wuba.saas.tools.CompressUtils;
import car.wuba.saas.tools.FileUtil;

import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static helpers only; the class keeps no state between calls.
 */
public class VideoUtil {
    /**
     * Uses the setDataSource overload that takes a header map, here empty, which
     * MediaMetadataRetriever accepts for network URLs; OPTION_NEXT_SYNC returns the sync frame at
     * or after time 0. Any exception, such as an unreachable URL, gives null, and the retriever is
     * released in every case.
     */
    public static Bitmap getNetVideoFirstImage(String videoURL) {
        Bitmap bitmap;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoURL, new HashMap<String, String>());
            bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        } catch (Exception e) {
            Log.e("VideoUtil", "getNetVideoFirstImage method is exception:", e);
            return null;
        } finally {
            try { mmr.release(); } catch (IOException e) { } // release() declares IOException since API 29
        }
        return bitmap;
    }


    /**
     * ThumbnailUtils decodes the file path at MINI_KIND size. An exception yields null, and
     * createVideoThumbnail can itself return null for an unreadable file, so callers must handle
     * null either way.
     */
    public static Bitmap getLocalVideoFirstImage(String videoURL) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoURL, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            Log.e("VideoUtil", "getNetVideoFirstImage method is exception:", e);
            return null;
        } finally {
            try { mmr.release(); } catch (IOException e) { } // release() declares IOException since API 29
        }
        return bitmap;
    }

    /**
     * 获取sha1
     *
     * @param fileName 文件名
     */
    public static String sha1(File fileName) {
        // Streams the whole file through SHA-1 in 16 KB chunks and returns the digest as 40
        // lowercase hex characters; ret stays null if the file cannot be opened or read.
        String ret = null;
        BufferedSource source = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[16384];
            source = Okio.buffer(Okio.source(fileName));
            int read;
            while ((read = source.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            source.close();
            ret = ByteString.of(messageDigest.digest()).hex();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }


    /**
     * 获取sha1
     */
    public static UploadpartBean sha11(BufferedSource source, int offset, int targetLen) {

        // The bean records offset as given, datalen as the bytes actually hashed and datasha as
        // their SHA-1 hex; if an exception occurs it is still returned with only offset set.
        UploadpartBean uploadpartBean = new UploadpartBean();
        uploadpartBean.setOffset(offset);
        try {
            byte[] buffer = new byte[16384];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // A targetLen of zero or less skips reading, so partLen stays 0 and datasha is the
            // SHA-1 of empty input.
            int read = targetLen > 0 ? source.read(buffer, 0, Math.min(buffer.length, targetLen)) : -1;
            int partLen = 0;//总的偏移量
            // Each read is capped at the bytes still needed, so a part never exceeds targetLen.
            // For example, with targetLen 20000 it reads 16384 and then 3616, giving 20000.
            while (partLen < targetLen && read != -1) {
                partLen = partLen + read;

                messageDigest.update(buffer, 0, read);
                Log.d("uploadpart", "readOffset:" + offset);
                Log.d("uploadpart", "read:" + read);
                Log.d("uploadpart", "partLen:" + partLen);
                // The next read only happens while more bytes are still needed, so nothing is
                // pulled from the source and dropped after the last hashed chunk.
                read = partLen < targetLen ? source.read(buffer, 0, Math.min(buffer.length, targetLen - partLen)) : -1;


            }
            Log.d("uploadpart", "currentOffset:" + (offset + partLen));
            String sha = ByteString.of(messageDigest.digest()).hex();
            // If the source ends early, datalen is smaller than targetLen; for example 5000 bytes
            // left with targetLen 20000 gives datalen 5000.
            uploadpartBean.setDatalen(partLen);
            uploadpartBean.setDatasha(sha);
            Log.d("uploadpart", "sha:" + sha);

        } catch (Exception e) {

            e.printStackTrace();


        }

        return uploadpartBean;
    }


    /**
     * 获取sha1
     */
    public static UploadpartBean sha1(BufferedSource source, int offset, int targetLen) {

        // Same part hashing as sha11, except reads are not capped at the bytes still needed. No
        // bytes are lost between consecutive calls on the same source.
        UploadpartBean uploadpartBean = new UploadpartBean();
        uploadpartBean.setOffset(offset);
        try {
            byte[] buffer = new byte[16384];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");

            int partLen = 0;//总的偏移量
            // Each read asks for a full 16384-byte buffer, so the loop stops once partLen reaches
            // targetLen or the source ends, and partLen can pass targetLen; with targetLen 20000
            // and two full reads, datalen becomes 32768.
            while (partLen < targetLen) {

                int read = source.read(buffer);
                // End of source closes the part early; the bytes read before it are still hashed
                // and reported.
                if (read == -1) {
                    break;
                }
                partLen = partLen + read;
                Log.d("uploadpart", "readOffset:" + offset);
                Log.d("uploadpart", "read:" + read);
                Log.d("uploadpart", "partLen:" + partLen);
                messageDigest.update(buffer, 0, read);

            }

            String sha = ByteString.of(messageDigest.digest()).hex();
            uploadpartBean.setDatalen(partLen);
            uploadpartBean.setDatasha(sha);
            Log.d("uploadpart", "currentOffset:" + (offset + partLen));
            Log.d("uploadpart", "sha:" + sha);

        } catch (Exception e) {

            e.printStackTrace();


        }

        return uploadpartBean;
    }


    /**
     * 获取sha1加MD5
     *
     * @param fileName 文件名
     */
    public static String[] shaAndMd5(File fileName) {
        // Index 0 holds the SHA-1 hex and index 1 the MD5 hex; a read failure leaves both null, so
        // callers always get a two-element array.
        String[] ret = new String[2];
        BufferedSource source = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            MessageDigest messageDigestMd5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16384];
            source = Okio.buffer(Okio.source(fileName));
            int read;
            // Both digests are fed from the same buffer in one pass, so the file is read only
            // once.
            while ((read = source.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
                messageDigestMd5.update(buffer, 0, read);
            }
            source.close();
            ret[0] = ByteString.of(messageDigest.digest()).hex();
            ret[1] = ByteString.of(messageDigestMd5.digest()).hex();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }


    /**
     * subscribeOn moves frame extraction, the PNG write and compression onto an io thread, and
     * observeOn delivers the result on the main thread, where callBack and
     * UploadPicHelper.uploadFile are called. A null from one map step is handed to the next, and
     * an exception in any step skips the rest and reaches onError.
     */
    public static void uploadVideoFirstFrame(final Context context, String videoPath, final JsonCallback<String> callBack) {


        Observable.just(videoPath).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String netVideoURL) {
                return getLocalVideoFirstImage(netVideoURL);
            }
        }).map(new Func1<Bitmap, String>() {

            @Override
            public String call(Bitmap bitmap) {

                // The name is the current millisecond count plus .png, so calls get distinct names
                // unless two fall in the same millisecond; the file is requested before the null
                // check.
                File outputFile = FileUtil.getCacheFile(context, "image", System.currentTimeMillis() + ".png");
                if (bitmap == null) {
                    return null;
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(outputFile);
                    // PNG is lossless, so the quality value 100 has no effect on it; size
                    // reduction happens in the compression step that follows.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();

                    String absolutePath = outputFile.getAbsolutePath();

                    return absolutePath;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }).map(new Func1<String, File>() {

            @Override
            public File call(String s) {
                // Receives null here when the frame grab or the PNG write failed.
                File file = CompressUtils.syncCompressLocalImage(s, 1024, 1024, 100);
                return file;
            }
        }).map(new Func1<File, String>() {
            @Override
            public String call(File file) {
              // A null file throws here, which routes the failure to onError instead of onNext.
              return   file.getAbsolutePath();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the message survives; the original exception is replaced by a new
                // RuntimeException, so its type and stack trace are not passed to the caller.
                callBack.onError(-1, new RuntimeException(e.getMessage()));
            }

            @Override
            public void onNext(String s) {
                // A null or empty path means no usable image, so the caller gets the first-frame
                // failure error with code -1 instead of an upload.
                if (!TextUtils.isEmpty(s)) {
                    UploadMediaBean mediaBean = new UploadMediaBean();
                    mediaBean.setType("0");
                    mediaBean.setLocalPath(s);
                    UploadPicHelper.getInstance().uploadFile(new File(s), mediaBean, callBack);
                } else {
                    callBack.onError(-1, new RuntimeException("首帧获取失败"));

                }
            }


        });

    }


}
