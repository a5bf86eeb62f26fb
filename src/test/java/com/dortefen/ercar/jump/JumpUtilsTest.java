package com.dortefen.ercar.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.ercar.act.LaunchActivity;
import com.dortefen.ercar.act.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 17: deep links, JumpUtils.webCallNative and the jumps through BaseJump (via LaunchActivity when not launched). */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {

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
        assertEquals(3, web.getIntExtra("flag", 0));
        assertEquals("https://h5.example/c", web.getStringExtra("url"));
        assertEquals("null", web.getStringExtra("title"));
        // every jump's screen is MainActivity, so each one clears the screens above it
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        new HomeJump(activity, null).call();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void webCallNativeTakesOnlyErcarLinksAndItsActionTypeTestLetsNoneThrough() {
        String action = "{\"actiontype\":\"jumpPage\",\"action\":\"home\",\"params\":{\"index\":\"1\"}}";
        JumpUtils.INSTANCE.webCallNative(activity, "ercar://jump?action=" + Uri.encode(action));
        JumpUtils.INSTANCE.webCallNative(activity, "https://h5.example/?action=" + Uri.encode(action));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(action, JumpUtils.INSTANCE.getUrlParam("ercar://jump?action=" + Uri.encode(action), "action"));
        assertNull(JumpUtils.INSTANCE.getUrlParam("ercar://jump", "action"));
    }
}
