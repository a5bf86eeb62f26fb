/*
 * Checks the Application that Robolectric builds from the manifest after its start has run. It
 * looks at the context and instance holders the modules received and at settings the start wrote.
 * It also checks the first service started, the hybrid settings, preference defaults, the image
 * loader and the first WAPM log. It then taps back on AboutActivity and advances only the WMDA
 * event thread's looper, so the queued event gets recorded. Last, it gives the login module a bind
 * callback, calls onDestroy, and expects that callback to be cleared.
 */
package com.dortefen.ercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.hybrid.HBManager;
import car.wuba.saas.login.CarLogin;
import car.wuba.saas.login.LoginManager;
import car.wuba.saas.media.MediaLibApplication;
import com.dortefen.android.datamanagerlibrary.DataManagerApplication;
import com.dortefen.commons.AppCommonInfo;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.ercar.act.AboutActivity;
import com.dortefen.ercar.utils.BCJsObject;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.wmda.core.PageRegistry;
import com.dortefen.wmda.event.EventManager;
import com.dortefen.xxzl.deviceid.HttpService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The Application, made from the manifest, runs its modules and every init of its start, WMDA among them. */
@RunWith(RobolectricTestRunner.class)
public class SHCarApplicationTest {

    @Test
    public void startRunsTheModulesAndEveryInit() {
        SHCarApplication app = (SHCarApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SHCarApplication.Companion.getContext());

        // the modules found through META-INF/services got the app from its attach on, and their main-process init
        assertSame(app, BaseApp.getInstance());
        assertSame(app, DataManagerApplication.Companion.getInstance());
        assertSame(app, MediaLibApplication.mApp);
        assertEquals("escand", PublicPreferencesUtils.getDspSpm());
        assertEquals("2.12.1", AppCommonInfo.sVersionCodeStr);
        assertEquals("45", WubaSettingCommon.PRODUCT_ID);

        // the device id service was started with the app id
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HttpService.class.getName(), service.getComponent().getClassName());
        assertEquals("YOUR_DEVICEID_APP_ID", service.getStringExtra("appId"));

        assertEquals("bcesc", HBManager.getInstance().getUserAgent());
        assertEquals("bcesc", HBManager.getInstance().getHybridScheme());
        assertEquals(BCJsObject.class.getName(), HBManager.getInstance().getJsObjectClassNameStr());

        assertEquals("", SPUtils.INSTANCE.getStringCache("selecte_brand_series"));
        assertFalse(SPUtils.INSTANCE.getBoolean("app_tab_home_fragment_click"));
        assertTrue(ImageLoader.getInstance().isInited());
        // Only the first WAPM log is checked, and it must carry gc=true.
        assertTrue(ShadowLog.getLogsForTag("WAPM").get(0).msg.contains("gc=true"));

        // analytics: WMDA started with the app's id, so a tap through a WmdaAgent hook is recorded on the page tapped
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.iv_back).performClick();
        // Finds the looper by its thread name and advances it by 300 ms of fake time, so delayed
        // posts run while other loopers stay as they are.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Wmda.EventManagerThread")) shadowOf(looper).idleFor(Duration.ofMillis(300));
        }
        // Pages are registered under the activity's hashCode, so this gives the id the tap should
        // be recorded under.
        String page = PageRegistry.getInstance().getPageId(about.hashCode());
        // A matching event must be an action, on that page, with the WMDA app id.
        assertTrue(EventManager.getInstance().getEvents().stream().anyMatch(r -> r.type == EventManager.TYPE_ACTION
                && r.event.element.pageId.equals(page) && r.event.appId.equals("YOUR_WMDA_APP_ID")));

        // the app's end reaches the login module, which lets go of its callbacks
        LoginManager.getInstance().setLoginCallback(null);
        // A non-null, no-op callback, so the null checked after onDestroy can only come from the
        // release.
        LoginManager.getInstance().setBindCallback(new CarLogin.BindPhoneCallback() {
            public void onBindSuccess(boolean success, String msg) {
            }

            public void onBindFail(boolean success, String msg) {
            }
        });
        app.onDestroy();
        assertNull(LoginManager.getInstance().getBindPhoneCallback());
    }
}
