package car.wuba.saas.share.platform;

import car.wuba.saas.share.model.ShareEntity;

/**
 * A place to share to.
 */
public interface IPlatform {

    /**
     * Shares one entity here, in whatever way the platform was made for.
     */
    void share(ShareEntity entity);
}
