/*
 * Share targets, each with the name string that the platform factory and the item adapter compare
 * names against.
 */
package car.wuba.saas.share.platform;

public enum PlatformType {
    QQ("QQ"),
    QZONE("QZone"),
    WX_FRIENDS("Wechat"),
    WX_MOMENTS("WechatMoments"),
    COPY_URL("CopyUrl");


    PlatformType(String value) {
        this.value = value;
    }

    public String value;
}
