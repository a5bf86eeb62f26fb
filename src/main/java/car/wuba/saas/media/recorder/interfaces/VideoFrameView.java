package car.wuba.saas.media.recorder.interfaces;

import android.app.Activity;

import java.util.ArrayList;

/**
 * View contract for the cover-frame picker: the video, the frames taken from it, a busy state.
 */
public interface VideoFrameView {
    Activity getContext();

    String getVideoPath();

    /**
     * Paths of frame images taken from getVideoPath.
     */
    void setFrameImageList(ArrayList<String> paths);

    void showLoading(boolean showLoading);
}
