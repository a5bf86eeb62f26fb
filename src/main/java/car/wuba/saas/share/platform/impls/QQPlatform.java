/*
 * Binds the ShareSDK QQ platform to one share type, allowing only WEB and IMAGE; for TEXT,
 * MINI_PROGRAM or EMOJI, ShareWay.of hands BasePlatform a null way.
 */
package car.wuba.saas.share.platform.impls;

import android.app.Activity;

import car.wuba.saas.share.platform.BasePlatform;
import car.wuba.saas.share.platform.PlatformType;
import car.wuba.saas.share.ways.ShareType;
import car.wuba.saas.share.ways.ShareWay;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * QQ friends: web pages and images (QQ takes no plain text).
 */
public class QQPlatform extends BasePlatform {

    private final Platform platform;

    public QQPlatform(Activity activity, ShareType type) {
        super(activity, ShareWay.of(type, ShareType.WEB, ShareType.IMAGE));
        // Looked up once per instance, so getPlatform returns the same object on every call.
        platform = ShareSDK.getPlatform(activity, PlatformType.QQ.value);
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }
}
