/*
 * Binds the ShareSDK WeChat moments platform to one share type, allowing TEXT, WEB and IMAGE; a
 * MINI_PROGRAM or EMOJI request gets a null way from ShareWay.of.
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
 * WeChat moments: text, web pages and images (no mini programs or emoji).
 */
public class WXMomentsPlatform extends BasePlatform {

    private final Platform platform;

    public WXMomentsPlatform(Activity activity, ShareType type) {
        super(activity, ShareWay.of(type, ShareType.TEXT, ShareType.WEB, ShareType.IMAGE));
        // Fetched once per instance; every getPlatform call returns this same object.
        platform = ShareSDK.getPlatform(activity, PlatformType.WX_MOMENTS.value);
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }
}
