package car.wuba.saas.media.video.event;

/**
 * An upload event, addressed by the identify path of the picture or video it is about.
 */
public class UploadBaseEvent {
    /**
     * Taken from UploadMediaBean.getIdentifyPath: the local path first, otherwise the network
     * path.
     */
    private final String identify;

    public UploadBaseEvent(String identify) {
        this.identify = identify;
    }

    public String getIdentify() {
        return identify;
    }
}
