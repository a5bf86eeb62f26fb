// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: one recorded clip.
package com.wbvideo.recorder.video;

public class Clip {
    /** Clip states: being recorded, then done. */
    public static final int STATE_RECORDING = 1;
    public static final int STATE_DONE = 2;

    private final String path;
    private long duration;
    private int state = STATE_RECORDING;

    public Clip(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public void finish(long duration) {
        this.duration = duration;
        state = STATE_DONE;
    }
}
