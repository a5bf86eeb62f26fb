package car.wuba.saas.share.ways;

import cn.sharesdk.framework.Platform;

/**
 * What a share carries, with the ShareSDK share type it goes out as.
 */
public enum ShareType {
    /**
     * sdkType is the value ShareWay sets on the ShareSDK params.
     */
    TEXT(Platform.SHARE_TEXT),
    WEB(Platform.SHARE_WEBPAGE),
    MINI_PROGRAM(Platform.SHARE_WXMINIPROGRAM),
    IMAGE(Platform.SHARE_IMAGE),
    EMOJI(Platform.SHARE_EMOJI);

    ShareType(int sdkType) {
        this.sdkType = sdkType;
    }

    public final int sdkType;
}
