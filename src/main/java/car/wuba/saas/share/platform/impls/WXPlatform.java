/*
 * Binds the ShareSDK WeChat friends platform to one share type; all five ShareType values are
 * listed, so ShareWay.of returns null only when type itself is null.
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
 * WeChat friends: every share type.
 */
public class WXPlatform extends BasePlatform {

    private final Platform platform;

    public WXPlatform(Activity activity, ShareType type) {
        super(activity, ShareWay.of(type, ShareType.TEXT, ShareType.WEB, ShareType.MINI_PROGRAM, ShareType.IMAGE, ShareType.EMOJI));
        // Fetched once per instance; getPlatform returns this same object each time.
        platform = ShareSDK.getPlatform(activity, PlatformType.WX_FRIENDS.value);
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }
}
