package car.wuba.saas.share;

import cn.sharesdk.framework.Platform;

/**
 * The outcome of one share, on the UI thread; platform is null when no platform was reached (an unsupported
 * way, copying the link, closing the share panel).
 */
public interface OnShareCallback {

    /**
     * platform is null after copying the link.
     */
    void onSuccess(Platform platform);

    void onFail(Platform platform, String cause);

    /**
     * Closing the share panel calls this with a null platform.
     */
    void onCancel(Platform platform, String cause);
}
