package car.wuba.saas.share.ways;

import cn.sharesdk.framework.Platform;

/**
 * A share type a platform takes; it sends the data on that platform as that type.
 */
public class ShareWay {

    private final ShareType type;

    private ShareWay(ShareType type) {
        this.type = type;
    }

    /** The way for type when the platform supports it, else null (BasePlatform reports that as unsupported). */
    public static ShareWay of(ShareType type, ShareType... supported) {
        // A null or unlisted type matches nothing and gives null.
        for (ShareType s : supported) {
            if (s == type) return new ShareWay(type);
        }
        return null;
    }

    public ShareType shareType() {
        return type;
    }

    public void share(Platform platform, Platform.ShareParams data) {
        // Set just before sending, replacing any share type already on the params.
        data.setShareType(type.sdkType);
        platform.share(data);
    }
}
