// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: no camera or encoder runs on the JVM.
// Recording keeps the time between start and stop and writes a small placeholder file per clip; compose appends the
// clips into one file and answers its path as the SDK does ({"out_path": ...}); a photo is a JPEG of the recording
// size. Callbacks arrive on the main thread, as the SDK delivers them.
package com.wbvideo.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.wbvideo.codec.ffmpeg.FFmpegClip;
import com.wbvideo.core.other.ReadOnlyList;
import com.wbvideo.core.preview.CustomGLSurfaceView;
import com.wbvideo.recorder.video.Clip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Recorder {
    private static final long TICK = 100;

    private final Activity activity;
    private final RecorderParameters parameters;
    private final long maxTime;
    private final IRecorderListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Clip> clips = new ArrayList<>();
    private int recordState;
    private int recordingIndex;
    private long startedAt;
    private boolean flashOpen;
    private boolean front;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            listener.onRecording(recordingIndex, elapsed);
            if (recordState == 1 && recordedBefore() + elapsed >= maxTime) {
                stopRecord();
            } else if (recordState == 1) {
                main.postDelayed(this, TICK);
            }
        }
    };

    public Recorder(Activity activity, CustomGLSurfaceView preview, RecorderParameters parameters, long maxTime,
                    IRecorderListener listener) {
        this.activity = activity;
        this.parameters = parameters;
        this.maxTime = maxTime;
        this.listener = listener;
    }

    public boolean initialize() {
        post(() -> listener.onInitialized());
        return true;
    }

    public void openCamera(boolean front) {
        this.front = front;
        post(() -> {
            listener.onCameraOpened(true);
            listener.onCameraPreviewed(true);
        });
    }

    public void closeCamera() {
        post(() -> listener.onCameraClosed(true));
    }

    public void switchCamera() {
        front = !front;
        post(() -> listener.onCameraSwitched(front));
    }

    public void startAudio() {
    }

    public void stopAudio() {
    }

    /** 1 while recording, 0 when ready. */
    public int getRecordState() {
        return recordState;
    }

    public void startRecordAt(final int index) {
        if (recordState == 1) return;
        recordState = 1;
        recordingIndex = Math.min(Math.max(index, 0), clips.size());
        startedAt = SystemClock.uptimeMillis();
        clips.add(recordingIndex, new Clip(new File(dir(), "clip_" + System.nanoTime() + ".mp4").getPath()));
        post(() -> {
            listener.onRecordStarted(index);
            listener.onClipAdded(index);
        });
        main.postDelayed(tick, TICK);
    }

    public void stopRecord() {
        if (recordState != 1) return;
        main.removeCallbacks(tick);
        recordState = 0;
        final int index = recordingIndex;
        Clip clip = clips.get(index);
        long duration = Math.min(SystemClock.uptimeMillis() - startedAt, maxTime - recordedBefore());
        write(new File(clip.getPath()), ("wbvideo stand-in clip " + duration + " ms").getBytes(StandardCharsets.UTF_8));
        clip.finish(duration);
        post(() -> {
            listener.onRecordStopped(index);
            listener.onClipStateChanged(index);
        });
    }

    /** Deletes the last clip. */
    public void deleteClip() {
        deleteClip(clips.size() - 1);
    }

    public void deleteClip(final int index) {
        if (index < 0 || index >= clips.size()) return;
        if (recordState == 1 && index == recordingIndex) stopRecord();
        new File(clips.remove(index).getPath()).delete();
        post(() -> listener.onClipDeleted(index));
    }

    public ReadOnlyList<Clip> getClips() {
        return new ReadOnlyList<>(clips);
    }

    /** Joins the clips into one file in dir; the result is {"out_path": file}. */
    public void compose(final String dir) {
        post(() -> {
            listener.onComposeBegin();
            if (clips.isEmpty()) {
                listener.onError(2, "no clip to compose");
                return;
            }
            String[] paths = new String[clips.size()];
            for (int i = 0; i < paths.length; i++) paths[i] = clips.get(i).getPath();
            new File(dir).mkdirs();
            String out = new File(dir, "compose_" + System.currentTimeMillis() + ".mp4").getPath();
            if (FFmpegClip.stitchVideos(paths, out) != 0) {
                listener.onError(2, "compose failed");
                return;
            }
            listener.onComposing(100);
            try {
                listener.onComposeFinished(new JSONObject().put("out_path", out).toString());
            } catch (Exception e) {
                listener.onError(2, String.valueOf(e));
            }
        });
    }

    /** A still of the recording size, handed to onTakenPhoto as JPEG bytes. */
    public void takePhoto() {
        final int width = parameters.getWidth();
        final int height = parameters.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final byte[] raw = jpeg.toByteArray();
        post(() -> listener.onTakenPhoto(raw, width, height));
    }

    public void openFlash() {
        flashOpen = true;
        post(() -> listener.onFlashOpened());
    }

    public void closeFlash() {
        flashOpen = false;
        post(() -> listener.onFlashClosed());
    }

    public boolean isFlashOpen() {
        return flashOpen;
    }

    public void release() {
        main.removeCallbacks(tick);
        recordState = 0;
        post(() -> listener.onReleased());
    }

    private long recordedBefore() {
        long total = 0;
        for (int i = 0; i < clips.size(); i++) {
            if (i != recordingIndex || recordState != 1) total += clips.get(i).getDuration();
        }
        return total;
    }

    private File dir() {
        File dir = new File(activity.getCacheDir(), "wbvideo");
        dir.mkdirs();
        return dir;
    }

    private static void write(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // the clip stays without a file; compose then reports the error
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
