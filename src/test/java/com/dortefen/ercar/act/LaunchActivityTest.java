/*
 * Drives the launcher through a first run and through later runs. A first run shows the splash
 * picture for the stored city, then the three-page guide, then the privacy consent, and only then
 * moves to the main screen. A later run either goes straight to an intent forwarded in the extras,
 * or, if consent was withdrawn, closes after two refusals. Stored preferences (launch_guide_shown,
 * service_agreed, city_id) choose each path, and LaunchActivity's static launch flag is reset
 * before every test.
 */
package com.dortefen.ercar.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppShellRoutes;
import server.StandInServer;

/** The launcher's splash picture, first-run guide pages and privacy consent, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Clears the requests recorded by the route, so received("/getkaiping") sees only this
        // test's calls.
        AppShellRoutes.requests.clear();
        LaunchActivity.setLaunch(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunShowsTheCitysSplashTheGuideAndTheConsentThenTheMainScreen() {
        // The stored city id 304 is sent as the "local" parameter of /getkaiping (asserted below),
        // and the picture the reply names is saved under launch_pictrue.
        SPUtils.INSTANCE.putString("city_id", "304");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(LaunchActivity.isLaunch());

        assertTrue(Waits.until(() -> SPUtils.INSTANCE.getString("launch_pictrue").contains("fuzhou.jpg")));
        assertEquals("304", AppShellRoutes.received("/getkaiping").get(0).params.get("local"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());

        // Runs the main looper past the splash time, so the guide replaces the splash.
        Waits.idle(LaunchActivity.SPLASH_MILLIS);
        ViewPager guide = activity.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getCount());
        // Item 2 is the last of the three guide pages, where the start button is expected to be
        // visible.
        guide.setCurrentItem(2);
        // Idling for zero time runs the work the page change posted before the button is searched
        // for.
        Waits.idle(0);
        startButton(guide).performClick();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing starts until the consent is accepted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        consent.findViewById(R.id.tv_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored flag is what makes later runs skip the guide.
        assertTrue(SPUtils.INSTANCE.getBoolean("launch_guide_shown"));
    }

    @Test
    public void laterRunsGoToTheForwardedScreenAndDecliningTwiceLeaves() {
        SPUtils.INSTANCE.putBoolean("launch_guide_shown", true);
        SPUtils.INSTANCE.putBoolean("service_agreed", true);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://x.example/a");
        // The forwarded intent travels under the "nextIntext" key and is started as it is after
        // the splash, keeping its own extras.
        LaunchActivity forwarding = Robolectric.buildActivity(LaunchActivity.class, new Intent().putExtra("nextIntext", link)).setup().get();
        Waits.idle(LaunchActivity.SPLASH_MILLIS);
        Intent next = shadowOf(forwarding).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://x.example/a", next.getStringExtra("url"));

        // With consent withdrawn, the consent dialog shows again. Its cancel opens a second
        // dialog, and cancelling that one closes the launcher without starting anything.
        SPUtils.INSTANCE.putBoolean("service_agreed", false);
        LaunchActivity declining = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Waits.idle(LaunchActivity.SPLASH_MILLIS);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertNull(shadowOf(declining).getNextStartedActivity());
        assertTrue(declining.isFinishing());
    }

    /**
     * A ViewPager only keeps pages near the current one as children, so this scans whichever pages
     * exist for the visible start button. It fails the test if no page shows one.
     */
    private static View startButton(ViewPager guide) {
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.start_btn);
            if (button.getVisibility() == View.VISIBLE) return button;
        }
        throw new AssertionError("no start button on the guide's pages");
    }
}
