/*
 * Maps a platform name and share-way key to a concrete BasePlatform and runs a share through the
 * IPlatform interface. PlatformFactory picks the subclass by comparing the name with PlatformType
 * values and looks the way up in shareMap; an unknown way gives a null ShareType, which
 * BasePlatform.share turns into an unsupported-way failure.
 */
package car.wuba.saas.share.platform;

import android.app.Activity;

import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.platform.impls.QQPlatform;
import car.wuba.saas.share.platform.impls.QZonePlatform;
import car.wuba.saas.share.platform.impls.WXMomentsPlatform;
import car.wuba.saas.share.platform.impls.WXPlatform;
import car.wuba.saas.share.ways.ShareType;

import java.util.HashMap;

public class PlatformDispatcher {

    private IPlatform platform;

    public PlatformDispatcher(IPlatform platform) {
        this.platform = platform;
    }

    public void share(ShareEntity entity) {
        // A null platform, as PlatformFactory returns for an unmatched name, makes this a no-op.
        if (platform != null) platform.share(entity);
    }

    public static class PlatformFactory implements BasePlatform.Factory {

        @Override
        public BasePlatform create(Activity activity, String pname, String way) {

            // pname must be non-null; it is compared with the enum values, so "WechatMoments"
            // yields WXMomentsPlatform while "wx_moments" matches nothing and the method returns
            // null.
            if (pname.equals(PlatformType.WX_MOMENTS.value)) {
                return new WXMomentsPlatform(activity, toShareType(way));

            } else if (pname.equals(PlatformType.WX_FRIENDS.value)) {
                return new WXPlatform(activity, toShareType(way));

            } else if (pname.equals(PlatformType.QQ.value)) {
                return new QQPlatform(activity, toShareType(way));

            } else if (pname.equals(PlatformType.QZONE.value)) {
                return new QZonePlatform(activity, toShareType(way));

            } else {
                return null;
            }
        }

        /**
         * Protected so subclasses can map more way keys; for example "web" gives ShareType.WEB,
         * while an unmapped key such as "video" gives null.
         */
        protected ShareType toShareType(String type) {
            return shareMap.get(type);
        }

    }

    private static HashMap<String, PlatformType> platMap = new HashMap<>();

    private static HashMap<String, ShareType> shareMap = new HashMap<>();

    static {
        platMap.put("qq", PlatformType.QQ);
        platMap.put("qzone", PlatformType.QZONE);
        platMap.put("wx_friends", PlatformType.WX_FRIENDS);
        platMap.put("wx_moments", PlatformType.WX_MOMENTS);
        platMap.put("copy_url", PlatformType.COPY_URL);
        shareMap.put("text", ShareType.TEXT);
        shareMap.put("web", ShareType.WEB);
        shareMap.put("minipro", ShareType.MINI_PROGRAM);
        shareMap.put("image", ShareType.IMAGE);
        shareMap.put("emoji", ShareType.EMOJI);
    }
}
