package com.dortefen.ercar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import car.wuba.saas.hybrid.HBManager;
import car.wuba.saas.spi.IApplication;
import com.dortefen.commons.AppCommonInfo;
import com.dortefen.commons.WubaSettingCommon;
import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.ercar.act.LaunchActivity;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import server.StandInServer;

/**
 * The start command (see README): starts the stand-in server, boots the app from its manifest under Robolectric and
 * prints what its start set up; then starts the launcher, goes through the splash, guide pages and consent to the
 * main screen, and prints the texts that screen shows once its data has loaded.
 * Not a test: surefire runs it only when asked for by name, -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AppStart {

    /**
     * The JUnit annotation is what lets the runner start it; it asserts nothing.
     */
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // The cast holds because Robolectric creates the application class named in the
            // manifest.
            SHCarApplication app = (SHCarApplication) RuntimeEnvironment.getApplication();
            StringBuilder out = new StringBuilder("\n== app started: ").append(app.getClass().getName()).append('\n');
            for (IApplication module : ApplicationLoader.LOADER) {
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
            // Each call takes one recorded service start off the queue and returns null when none
            // is left, so the loop drains them all.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                out.append("service started: ").append(service.getComponent().getClassName()).append(' ').append(service.getExtras()).append('\n');
            }
            out.append("prefs: selecte_brand_series='").append(SPUtils.INSTANCE.getString("selecte_brand_series"))
                    .append("', app_tab_home_fragment_click=").append(SPUtils.INSTANCE.getBoolean("app_tab_home_fragment_click")).append('\n');
            out.append("image loader ready: ").append(ImageLoader.getInstance().isInited()).append('\n');
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Only log tags matching this pattern are printed; the rest are skipped.
                if (item.tag.matches("SHCarApplication|WAPM|UMConfigure|MobclickAgent|deviceid")) {
                    out.append("log ").append(item.tag).append(": ").append(item.msg).append('\n');
                }
            }

            // the launcher, as the system starts it
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            out.append("\n== launcher: ").append(launcher.getComponent().getClassName()).append('\n');
            ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
            LaunchActivity launchActivity = launch.get();
            // Waits up to 5 s for the splash picture preference; on timeout waitFor just returns,
            // and the next line prints whatever is stored.
            waitFor(() -> !SPUtils.INSTANCE.getString("launch_pictrue").isEmpty(), 5000);
            out.append("splash picture: ").append(SPUtils.INSTANCE.getString("launch_pictrue")).append('\n');
            // Moves the looper's clock past the splash time, so the tasks delayed by it run now
            // instead of after a real wait.
            idle(LaunchActivity.SPLASH_MILLIS);
            ViewPager guide = launchActivity.findViewById(R.id.vp_guide);
            if (guide.getVisibility() == View.VISIBLE) {
                out.append("guide pages: ").append(guide.getAdapter().getCount()).append('\n');
                // The start button is visible only on the last page, so the pager is moved there
                // before looking for it.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                // idle(0) runs the tasks already due without moving the clock.
                idle(0);
                View start = startButton(guide);
                out.append("guide button: ").append(((TextView) start).getText()).append('\n');
                start.performClick();
                idle(0);
            }
            Dialog consent = ShadowDialog.getLatestDialog();
            // The latest dialog may be an old or dismissed one, so it is used only while it still
            // shows.
            if (consent != null && consent.isShowing()) {
                out.append("consent: ").append(texts(consent.getWindow().getDecorView())).append('\n');
                consent.findViewById(R.id.tv_ok).performClick();
                idle(0);
            }
            // The launcher's start of the next activity is only recorded; the main screen is built
            // below from that intent, so its extras carry over.
            Intent next = shadowOf(launchActivity).getNextStartedActivity();
            out.append("launcher started: ").append(next.getComponent().getClassName()).append('\n');

            // the main screen, once its home tab has loaded
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            MainActivity activity = main.get();
            // More than five items in the home list is taken as the sign that its data has loaded;
            // at most 10 s.
            waitFor(() -> {
                android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 5;
            }, 10000);
            // An extra half second of looper time, for delayed work that follows the load.
            idle(500);
            // Puts each collected text on its own line in the output.
            out.append("\n== main screen shows:\n").append(texts(activity.getWindow().getDecorView()).replace(" | ", "\n"));
            System.out.println(out);
            // Torn down before the finally block stops the server.
            main.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The guide's start button: shown on its last page only. */
    private static View startButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page child is searched for its own start button, and the first visible one
            // wins.
            View button = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (button.getVisibility() == View.VISIBLE) return button;
        }
        return null;
    }

    private static void idle(long millis) {
        // idleFor moves the looper's virtual clock forward and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Unlike an assertion-based wait, this fails nothing on timeout; callers see the result only
     * in what they print.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs what is queued on the main looper, then sleeps 20 ms so background
            // threads can deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not visible prunes its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are skipped, so whitespace-only labels add
            // nothing.
            if (text != null && text.toString().trim().length() > 0) {
                // The separator goes only between entries, never before the first.
                if (sb.length() > 0) sb.append(" | ");
                sb.append(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager shows only the page scrolled into it
                if (group instanceof ViewPager && child.getLeft() - group.getScrollX() != 0) continue;
                collect(child, sb);
            }
        }
    }
}
