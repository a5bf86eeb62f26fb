/*
 * Upload success event pairing the local identify path with the network path for it; the network
 * path is fixed at construction.
 */
package car.wuba.saas.media.video.event;

/**
 * 上传成功事件
 */

public class UploadSuccessEvent extends UploadBaseEvent {
    private String networkPath;

    public UploadSuccessEvent(String identifyPath, String networkPath) {
        super(identifyPath);
        this.networkPath = networkPath;
    }

    public String getNetworkPath() {
        return networkPath;
    }
}
