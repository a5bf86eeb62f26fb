/*
 * Extracts a fixed number of still frames from a video, saves each as an image file and gives the
 * list of saved paths to the view. init builds an RxJava chain that computes evenly spaced frame
 * times, splits them into pairs, grabs and saves both frames of each pair, and appends the paths
 * to the shared mImgPathList. The list reaches the main thread only once it holds mCountFrame
 * entries, and the loading indicator is hidden on completion or error. getFrameTimesForVideo also
 * sets the frame size and clears the list, so it must run before any frame is saved.
 */
package car.wuba.saas.media.recorder.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.DisplayMetrics;

import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.recorder.interfaces.VideoFrameView;
import car.wuba.saas.media.video.wbvideo.WBVideoUtils;
import car.wuba.saas.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Presenter bound to a VideoFrameView, which supplies the video path and context, and which shows
 * the loading state and the resulting images.
 */
public class VideoFramePresenter extends BasePresenter<VideoFrameView> {

    /**
     * Kept so the running extraction chain can still be referenced after init returns.
     */
    private Subscription mSubscription;

    private String videoPath;  // 视频地址

    /**
     * Millisecond bounds of the extracted range, both set in getFrameTimesForVideo.
     */
    private long mVideoStartTime = 0;
    private long mVideoEndTime = 0;
    private int mCountFrame = 10; //视频转图片数量
    /**
     * Target bitmap size, two thirds of the screen in each dimension.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Collects saved paths across all pairs, and the filter in init checks its size.
     */
    private ArrayList<String> mImgPathList = new ArrayList<>();

    public void init(Intent intent) {

        videoPath = getView().getVideoPath();
        getView().showLoading(true);
        // The chain is subscribed on an io thread, so metadata reading and bitmap saving stay off
        // the main thread, and results are observed on the main thread.
        mSubscription = Observable.just(videoPath)
                .map(new Func1<String, List<Long>>() {
                    @Override
                    public List<Long> call(String s) {
                        return getFrameTimesForVideo(s);
                    }
                }) // 获取视频帧时间
                .map(new Func1<List<Long>, List<List<Long>>>() {
                    @Override
                    public List<List<Long>> call(List<Long> longs) {
                        List<List<Long>> lists = new ArrayList<>();

                        List<Long> tempLongs = new ArrayList<>();
                        // Splits the times into consecutive pairs, starting a new group at every
                        // even index after zero, so 10 times give [t0,t1], [t2,t3] and so on up to
                        // [t8,t9].
                        for (int i = 0; i < longs.size(); i++) {
                            if (i % 2 == 0 && i != 0) {
                                lists.add(tempLongs);
                                tempLongs = new ArrayList<>();
                            }
                            tempLongs.add(longs.get(i));
                        }
                        // Adds the final group, which the loop itself never adds.
                        lists.add(tempLongs);

                        return lists;
                    }
                })
                .flatMap(new Func1<List<List<Long>>, Observable<List<Long>>>() {
                    @Override
                    public Observable<List<Long>> call(List<List<Long>> lists) {
                        return Observable.from(lists);
                    }
                })
                .flatMap(new Func1<List<Long>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(List<Long> longs) {
                        // Grabs both frames of a pair and combines their two saved paths into one
                        // list, in the pair's order.
                        return Observable.zip(getVideoFramePath(longs.get(0)), getVideoFramePath(longs.get(1)), new Func2<String, String, List<String>>() {
                            @Override
                            public List<String> call(String s, String s2) {
                                List<String> strings = new ArrayList<>();
                                strings.add(s);
                                strings.add(s2);
                                return strings;
                            }
                        });
                    }
                })
                .map(new Func1<List<String>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(List<String> strings) {
                        // Every pair appends to the same shared list, so the list returned here
                        // grows by two each time.
                        mImgPathList.addAll(strings);
                        return mImgPathList;
                    }
                })
                .filter(new Func1<ArrayList<String>, Boolean>() {
                    // Drops partial lists, so onNext receives only the complete set of mCountFrame
                    // paths.
                    @Override
                    public Boolean call(ArrayList<String> imgs) {
                        // 抽帧结束
                        return imgs.size() == mCountFrame;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<String>>() {
                    @Override
                    public void onCompleted() {
                        getView().showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("frame error:" + e);
                        getView().showLoading(false);
                    }

                    @Override
                    public void onNext(ArrayList<String> imgs) {
                        mImgPathList = imgs;
                        getView().setFrameImageList(mImgPathList);
                    }
                });
    }


    /**
     * 获取需要抽帧的帧时间
     */
    private List<Long> getFrameTimesForVideo(String s) {

        DisplayMetrics displayMetrics = getView().getContext().getResources().getDisplayMetrics();
        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(s);
        // Integer division runs before doubling, so a 1080 x 1920 screen gives 720 x 1280, while a
        // width of 1000 gives 666.
        mFrameWidth = windowWidth / 3 * 2;
        mFrameHeight = windowHeight / 3 * 2;

        mVideoStartTime = 1;
        // The end time sits 500 ms before the reported duration. parseLong throws if the duration
        // metadata is missing, and inside the map that error reaches onError.
        mVideoEndTime = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) - 500;
        // 抽帧
        mImgPathList.clear();
        List<Long> times = new ArrayList<>();

        // Example: a duration of 10500 ms gives an end of 10000 and an interval of 1000, so the
        // times are 1, 1001, 2001 up to 8001, then 10000, ten values in all.
        long interval = mVideoEndTime / mCountFrame;
        long time = mVideoStartTime + interval;
        long frameTime;
        times.add(mVideoStartTime);
        Logger.e("time:" + mVideoStartTime);
        // Adds at most mCountFrame - 2 middle times, since the start and end are added separately;
        // the time check can stop the loop earlier.
        for (int i = 0; time < mVideoEndTime && i < mCountFrame - 2; i++) {
            frameTime = time;

            times.add(frameTime);
            Logger.e("time:" + frameTime);
            time += interval;
        }
        times.add(mVideoEndTime);
        Logger.e("time:" + mVideoEndTime);
        return times;
    }

    /**
     * Returns a lazy observable that grabs the frame at the given time at the frame size, saves
     * it, and emits the saved path.
     */
    private Observable getVideoFramePath(final Long frameTime) {
        return Observable.just(frameTime)
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long aLong) {
                        Bitmap bitmap = WBVideoUtils.getFrameAtTime(videoPath, aLong, mFrameWidth, mFrameHeight);
                        File videoFile = generateCameraPath();
                        Logger.e("=== time:" + aLong + " videoPath:" + videoFile.getAbsolutePath());
                        return saveImage(videoFile.getAbsolutePath(), bitmap);
                    }
                });
    }

    private File generateCameraPath() {
        // The file name is the current time to the millisecond with a .jpg suffix, placed in a
        // fixed folder in external storage that is created if absent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS");
        String fileName = sdf.format(new Date(System.currentTimeMillis())) + ".jpg";

        File file = new File(Environment.getExternalStorageDirectory(), "wuba/camera/");
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(file, fileName);
    }

    /**
     * 保存图片
     */
    private String saveImage(String path, Bitmap bitmap) {
        File f = new File(path);
        OutputStream fOut = null;
        // The path is returned even when bitmap is null, which leaves an empty file, while any
        // exception, such as a failure to open the stream, yields an empty string.
        try {
            File file = f.getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            fOut = new FileOutputStream(f);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            }
            return path;
        } catch (Exception e) {

        } finally {
            // The close runs in finally on both success and failure, and any error from closing is
            // ignored.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException ignored) {
            }
        }
        return "";
    }
}
