/*
 * Lets a presenter drive the recorder screen. The presenter reads the preview surface, recorder
 * parameters, save path and time limits from the view, and pushes back state changes, elapsed
 * time, pictures, video playback and loading.
 */
package car.wuba.saas.media.recorder.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import car.wuba.saas.media.recorder.presenter.QRCodeVideoPresenter;

import com.wbvideo.core.preview.CustomGLSurfaceView;
import com.wbvideo.recorder.RecorderParameters;

/**
 * View contract for the photo-and-video recorder: state 0 shooting, 1 photo preview, 2 video preview; times in
 * milliseconds.
 */
public interface IRecorderViewNew {
    CustomGLSurfaceView getPreview();

    RecorderParameters getRecorderParameters();

    String getSavePath();

    void onComposeBegin();

    void onComposeFinish(String resultJson);

    void setState(int state);

    /**
     * Receives whole seconds as text from the presenter's recording callback.
     */
    void updateTime(String time);

    void showPicture(String picPath, boolean needCompress);

    void showPicture(Drawable drawable);

    void showPicture(Bitmap bitmap);

    void showPicture(String url);

    void playVideo();

    void playVideoByUrl(String videoPath, boolean needLoading);

    void setTips(String tips);

    long getMaxTime();

    long getMinTime();

    QRCodeVideoPresenter getQRCodeVideoPresenter();

    void playVideoCompletion();

    int getFromType();

    /**
     * The composed video's file, which the presenter deletes on a retake and hands on when the
     * shot is delivered.
     */
    String getResultUrl();

    void showLoading(boolean isLoading, String msg);

    Activity getActivity();
}
