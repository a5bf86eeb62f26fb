package car.wuba.saas.share.proxy;

import android.app.Activity;

import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.model.ShareEntity;

/**
 * Opens the share panel for an entity; the outcome goes to the callback.
 */
public interface ShareProxy {

    /**
     * context is the Activity that will host the share panel.
     */
    void share(Activity context, ShareEntity entity, OnShareCallback callback);
}
