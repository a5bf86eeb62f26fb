// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: the recorder's callbacks.
package com.wbvideo.recorder;

import com.wbvideo.core.recorder.BaseFrame;

import org.json.JSONObject;

public interface IRecorderListener {
    void onCameraOpened(boolean result);

    void onCameraClosed(boolean result);

    void onCameraPreviewed(boolean result);

    void onCameraSwitched(boolean result);

    void onFlashOpened();

    void onFlashClosed();

    void onFocused(boolean result);

    void onJsonLoaded(JSONObject json);

    void onRecordStarted(int index);

    void onRecording(int index, long duration);

    void onRecordStopped(int index);

    void onClipAdded(int index);

    void onClipMoved(int from, int to);

    void onClipDeleted(int index);

    void onClipStateChanged(int index);

    void onClipDataChanged(int index, String buffer);

    void onComposeBegin();

    void onComposing(int percentage);

    void onComposeFinished(String resultPath);

    void onInitialized();

    void onReleased();

    void onError(int category, String text);

    void onRecordingFrame(BaseFrame frame);

    void onTakenPhoto(byte[] raw, int width, int height);
}
