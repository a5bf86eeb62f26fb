package car.wuba.saas.media.video.wbvideo.model;

/**
 * A frame image taken from a video, and whether the cover picker has it highlighted.
 */
public class VideoFrame {
    /**
     * The path never changes; only the highlight flips as the cover choice moves.
     */
    private final String path;
    private boolean selected;

    public VideoFrame(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
