/*
 * Checks the route a jump takes depending on LaunchActivity's launch flag, which setUp resets to
 * false because that flag is static and would carry over between tests. The jump objects are
 * called directly, and links are also passed through a WebViewActivity's WebViewClient or
 * JumpUtils.webCallNative. Before launch the started intent is LaunchActivity, with the
 * MainActivity intent in nextIntext. After launch it is MainActivity itself, and its flag extra
 * picks the screen.
 */
package com.dortefen.ercar.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.ercar.R;
import com.dortefen.ercar.act.LaunchActivity;
import com.dortefen.ercar.act.MainActivity;
import com.dortefen.ercar.act.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Deep links, an ercar:// link a web page hands on through JumpUtils.webCallNative, and the jumps through
 * BaseJump (via LaunchActivity when not launched).
 */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {

    /**
     * A plain Activity is enough as the context the jumps start from.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchActivity.setLaunch(false);
    }

    @Test
    public void beforeTheLaunchScreenHasRunAJumpGoesThroughIt() {
        Map<String, String> params = new HashMap<>();
        params.put("infoId", "1007");
        new CarDetailJump(activity, params).call();

        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The wrapped intent is the one LaunchActivity starts next; flag 2 together with
        // key_info_id selects the car detail screen.
        Intent next = launch.getParcelableExtra("nextIntext");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("flag", 0));
        assertEquals("1007", next.getStringExtra("key_info_id"));
        assertTrue(next.getBooleanExtra("isJump", false));
    }

    @Test
    public void onceLaunchedTheJumpOpensMainActivityDirectlyOverTheScreensAboveIt() {
        LaunchActivity.setLaunch(true);
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://h5.example/c");
        new H5Jump(activity, params).call();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Flag 3 marks a web page; with no title in params, the title extra is the text null
        // rather than missing.
        assertEquals(3, web.getIntExtra("flag", 0));
        assertEquals("https://h5.example/c", web.getStringExtra("url"));
        assertEquals("null", web.getStringExtra("title"));
        // every jump's screen is MainActivity, so each one clears the screens above it
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // HomeJump accepts null params and still sets both CLEAR_TOP and NEW_TASK.
        new HomeJump(activity, null).call();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aPagesErcarLinksOpenACarHomeAndAWebPage() {
        WebViewActivity.Companion.startActivity(activity, "活动", "https://h5.example/a");
        // The page's WebViewClient is taken from the shadow WebView so that links can be fed to it
        // as if the page navigated.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the app not running yet: the car's page through the launch screen
        assertTrue(client.shouldOverrideUrlLoading(web, link("nativePage", "infoDetail", "{\"infoId\":\"41006\"}")));
        // The jump starts from the page activity, so its intent is read from the page's shadow
        // rather than from the test's activity.
        Intent launch = shadowOf(page).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Intent detail = launch.getParcelableExtra("nextIntext");
        assertEquals("2 41006", detail.getIntExtra("flag", 0) + " " + detail.getStringExtra("key_info_id"));

        // Once launched, the same client opens MainActivity directly; the home link's index 1
        // becomes home_index 1 alongside flag 1.
        LaunchActivity.setLaunch(true);
        assertTrue(client.shouldOverrideUrlLoading(web, link("nativePage", "home", "{\"index\":\"1\"}")));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1 1", home.getIntExtra("flag", 0) + " " + home.getIntExtra("home_index", 0));
        // A web link leaves action empty and takes url and title from params, giving flag 3.
        assertTrue(client.shouldOverrideUrlLoading(web, link("web", "", "{\"url\":\"https://h5.example/c\",\"title\":\"C\"}")));
        Intent h5 = shadowOf(page).getNextStartedActivity();
        assertEquals("3 https://h5.example/c C", h5.getIntExtra("flag", 0) + " " + h5.getStringExtra("url") + " " + h5.getStringExtra("title"));
    }

    @Test
    public void aHomeLinkWithoutAnIndexOpensTheHomeTab() {
        LaunchActivity.setLaunch(true);
        JumpUtils.INSTANCE.webCallNative(activity, link("nativePage", "home", "{}"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Params {} give flag 1 and no home_index extra at all.
        assertEquals(MainActivity.class.getName() + " 1 false", home.getComponent().getClassName() + " " + home.getIntExtra("flag", 0) + " " + home.hasExtra("home_index"));
    }

    private static String link(String pagetype, String action, String params) {
        return "ercar://jump?action=" + Uri.encode("{\"actiontype\":\"jumpPage\",\"pagetype\":\"" + pagetype
                + "\",\"action\":\"" + action + "\",\"params\":" + params + "}");
    }
}
