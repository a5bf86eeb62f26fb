package com.dortefen.ercar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import car.wuba.saas.hybrid.HBManager;
import car.wuba.saas.spi.IApplication;
import com.dortefen.commons.AppCommonInfo;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.ercar.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): boots the app from its manifest under Robolectric and prints what its start set up.
 * Not a test: surefire runs it only when asked for by name, -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        SHCarApplication app = (SHCarApplication) RuntimeEnvironment.getApplication();
        StringBuilder out = new StringBuilder("\n== app started: ").append(app.getClass().getName()).append('\n');
        for (IApplication module : ApplicationLoader.Companion.getLOADER()) {
            out.append("module: ").append(module.getClass().getName()).append('\n');
        }
        out.append("channel: ").append(AppCommonInfo.sChannelId).append(", version: ").append(AppCommonInfo.sVersionCodeStr)
                .append(", product id: ").append(WubaSettingCommon.PRODUCT_ID).append('\n');
        out.append("shared params: dspSpm=").append(PublicPreferencesUtils.getDspSpm()).append('\n');
        HBManager hb = HBManager.getInstance();
        out.append("hybrid: userAgent=").append(hb.getUserAgent()).append(", scheme=").append(hb.getHybridScheme())
                .append(", js interface=").append(hb.getJavascriptInterfaceName()).append(", cache=").append(hb.getCachePath())
                .append(", js object=").append(hb.getJsObjectClassNameStr()).append('\n');
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            out.append("service started: ").append(service.getComponent().getClassName()).append(' ').append(service.getExtras()).append('\n');
        }
        out.append("prefs: selecte_brand_series='").append(SPUtils.INSTANCE.getString("selecte_brand_series"))
                .append("', app_tab_home_fragment_click=").append(SPUtils.INSTANCE.getBoolean("app_tab_home_fragment_click")).append('\n');
        out.append("image loader ready: ").append(ImageLoader.getInstance().isInited()).append('\n');
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("SHCarApplication|WAPM|UMConfigure|MobclickAgent|deviceid")) {
                out.append("log ").append(item.tag).append(": ").append(item.msg).append('\n');
            }
        }
        System.out.println(out);
    }
}
