/*
 * Interface only: the recorder side reads the preview, the parameters and the segment state
 * through the getters. It reports camera, recording, clip and composing events through the on*
 * methods, and can raise the back, delete and give-up dialogs or toggle the flash.
 */
package car.wuba.saas.media.recorder.interfaces;

import android.app.Activity;

import car.wuba.saas.media.recorder.view.ui.CircleProgressView;

import com.wbvideo.core.preview.CustomGLSurfaceView;
import com.wbvideo.recorder.RecorderParameters;

import org.json.JSONObject;

/**
 * View contract for the three-segment recorder: preview and parameters, segment count and result, its dialogs,
 * and the recorder's events.
 */
public interface IRecorderView {
    CustomGLSurfaceView getPreview();

    RecorderParameters getRecorderParameters();

    String getSavePath();

    String getResultUrl();

    /** Segments recorded so far; 4 once composed. */
    int getNum();

    /** Length of one segment in seconds. */
    int getDuration();

    CircleProgressView getProgress();

    boolean isRecorder();

    boolean isFirstRecorder();

    void setFirstRecorder(boolean happened);

    void showBackDialog();

    void showDeleteDialog();

    void showGiveUpDialog();

    void flashClick();

    void onRecordStart(int index);

    void onRecording(int index, long duration);

    void onRecordStop(int index);

    void onComposeBegin();

    void onComposing(int progress);

    /**
     * Carries the composed result as one string, after onComposeBegin and any onComposing progress
     * calls.
     */
    void onComposeFinish(String outVideoConfigs);

    void onClipAdded(int index);

    void onClipDeleted(int index);

    void onClipStateChanged(int index, int state);

    void onCameraOpened(boolean isFrontCamera);

    void onCameraPreviewed(boolean isCameraPreviewed);

    void onCameraSwitched(boolean isFrontCamera);

    void onCameraClosed(boolean isFrontCamera);

    void onFlashChanged(boolean on);

    void onJsonLoaded(JSONObject jsonConfig);

    void onError(int errorInfo, String json);

    Activity getActivity();
}
