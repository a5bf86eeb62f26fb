// Stand-in for the wplayer SDK (com.dortefen.wplayer), which no registry serves: a video view that decodes nothing.
// A path is "prepared" when it is a readable file or an http(s) address; its duration is what MediaMetadataRetriever
// reports for it (0 when unknown). Playing moves the position with the clock and completes at the duration.
package com.dortefen.wplayer.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.wplayer.player.IMediaPlayer;

import java.io.File;

public class WPlayerVideoView extends View implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;
    private OnPreparedListener onPrepared;
    private boolean prepared;
    private int duration;
    private int position;
    private long startedAt = -1;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            startedAt = -1;
            if (onCompletion != null) onCompletion.onCompletion(WPlayerVideoView.this);
        }
    };

    public WPlayerVideoView(Context context) {
        super(context);
    }

    public WPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(int type) {
    }

    public void setIsUseBuffing(boolean use, int size) {
    }

    public void setVideoPath(String path) {
        stopPlayback();
        position = 0;
        prepared = path != null && (path.startsWith("http") || new File(path).isFile());
        if (!prepared) {
            main.post(() -> {
                if (onError != null) onError.onError(this, 1, -1004);
            });
            return;
        }
        duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // no duration known for this file
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
        main.post(() -> {
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    public void start() {
        if (!prepared || isPlaying()) return;
        if (position >= duration) position = 0;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, duration - position);
    }

    public void pause() {
        if (!isPlaying()) return;
        position = getCurrentPosition();
        startedAt = -1;
        main.removeCallbacks(complete);
    }

    public void seekTo(int msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (playing) start();
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!isPlaying()) return position;
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void stopPlayback() {
        main.removeCallbacks(complete);
        startedAt = -1;
        position = 0;
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        prepared = false;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }
}
