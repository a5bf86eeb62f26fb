package car.wuba.saas.media.video.bean;

/**
 * A picture or video of the device's media store as the local picker shows it.
 */
public class LocalMediaBean {
    public static final int PICTURE = 0;
    public static final int VIDEO = 1;

    private String path;
    private long duration;
    /**
     * Defaults to PICTURE, so a bean built from a path alone counts as a picture.
     */
    private int sourceType = PICTURE;
    /**
     * The picker's checked state for this item; false on a new bean.
     */
    private boolean selected;

    public LocalMediaBean() {
    }

    public LocalMediaBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** A video's length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A media store row: file, length, when it was added (seconds) and PICTURE or VIDEO. */
    public static class LocalSource {
        public String path;
        public long duration;
        public long addedTime;
        public int sourceType;
    }
}
