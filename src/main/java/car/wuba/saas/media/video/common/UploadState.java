package car.wuba.saas.media.video.common;

/**
 * Upload state of a picked picture or video.
 */
public enum UploadState {
    /**
     * Ordinals are written to parcels, so keep this order.
     */
    NOT_UPLOAD, UPLOADING, SUCCESS_UPLOAD, FAIL_UPLOAD
}
