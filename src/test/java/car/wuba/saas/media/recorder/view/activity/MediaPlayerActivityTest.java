/*
 * Opens MediaPlayerActivity through jumpToMediaPlayerActivity on a three-byte file whose length is
 * registered as 8000 ms in ShadowMediaMetadataRetriever. The screen is built from the started
 * intent, and its ActivityController is kept for configuration changes. The first test walks
 * through play, hidden controls, pause, seek, playing to the end, restart and full screen, each
 * step relying on the state the one before left. The second test shows the length with the default
 * zone set to a half-hour offset and restores the zone in finally. idle, tap and drag all advance
 * or drain the main looper, so posted UI work lands before the assertions.
 */
package car.wuba.saas.media.recorder.view.activity;

import static car.wuba.saas.media.MediaTestKit.file;
import static car.wuba.saas.media.MediaTestKit.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import car.wuba.saas.media.R;

import com.dortefen.wplayer.widget.WPlayerVideoView;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The full-screen player runs on its presenter and tool bar: controls, pause, seek, restart, full screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    /**
     * Files made here live in a folder that is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsPausesSeeksRestartsAndGoesFullScreen() throws Exception {
        String video = file(tmp.getRoot(), "drive.mp4", new byte[]{1, 2, 3}).getPath();
        // The length is registered for this exact path, so the player reads 8000 ms.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayerActivity.jumpToMediaPlayerActivity(caller, video);
        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        MediaPlayerActivity screen = controller.get();
        WPlayerVideoView player = screen.getPlayerView();
        SeekBar seekBar = screen.findViewById(R.id.player_seekbar);
        idle(0);
        assertTrue(player.isPlaying());
        // The seek bar's max is the length in ms, and 8000 ms shows as 00:08.
        assertEquals(8000, seekBar.getMax());
        assertEquals("00:08", text(screen, R.id.player_max_time));

        // the controls go after two seconds; a tap on the picture brings them back
        idle(2000);
        assertEquals(View.GONE, screen.findViewById(R.id.fl_tools).getVisibility());
        // Layout gives the views a size, so the touch coordinates land inside them.
        layout(screen);
        tap(screen.findViewById(R.id.video_view));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_tools).getVisibility());

        // player_statue toggles between play and pause.
        screen.findViewById(R.id.player_statue).performClick();
        assertFalse(player.isPlaying());
        int paused = player.getCurrentPosition();
        // Three seconds later the position has not moved, and the controls are still shown past
        // the two-second mark while paused.
        idle(3000);
        assertEquals(paused, player.getCurrentPosition());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_tools).getVisibility());

        // dragging the bar to three quarters seeks there
        layout(screen);
        // Three quarters of 8000 ms is 6000; the 200 ms margin absorbs pixel rounding on the
        // track.
        drag(seekBar, 0.75f);
        assertEquals(6000, player.getCurrentPosition(), 200);

        // Playback resumes near 6000 ms, so 2500 ms later the 8000 ms end has passed, the restart
        // button shows and the time reads 00:08.
        screen.findViewById(R.id.player_statue).performClick();
        idle(2500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.player_restart).getVisibility());
        assertEquals("00:08", text(screen, R.id.player_time));
        screen.findViewById(R.id.player_restart).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.player_restart).getVisibility());

        // full screen turns the back button into "leave full screen"
        screen.findViewById(R.id.player_screen).performClick();
        // Full screen asks for landscape; turn then delivers the matching configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        turn(controller, Configuration.ORIENTATION_LANDSCAPE);
        // In landscape, back returns to portrait and keeps the screen open.
        screen.findViewById(R.id.player_back).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        turn(controller, Configuration.ORIENTATION_PORTRAIT);
        // In portrait, back closes the screen.
        screen.findViewById(R.id.player_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsTheLengthInAZoneWithAHalfHourOffset() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is offset by five and a half hours, so 00:08 here shows the length is not
        // shifted by the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            String video = file(tmp.getRoot(), "drive.mp4", new byte[]{1, 2, 3}).getPath();
            ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MediaPlayerActivity.jumpToMediaPlayerActivity(caller, video);
            MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            idle(0);
            assertEquals("00:08", text(screen, R.id.player_max_time));
        } finally {
            // Restores the original default zone so later tests are not affected.
            TimeZone.setDefault(zone);
        }
    }

    /** The device turns as the screen asked (the player handles the change itself). */
    private static void turn(ActivityController<MediaPlayerActivity> controller, int orientation) {
        // Copies the current configuration so that only the orientation differs.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = orientation;
        controller.configurationChange(turned);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // Down and up at (50, 50), 50 ms apart, make a short tap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(0);
    }

    /** Touches the bar, slides to the fraction of its track and lets go. */
    private static void drag(SeekBar bar, float fraction) {
        // y is mid-height; x starts after the left padding and moves across the padded-out track
        // width, so 0.75 lands three quarters along.
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, move and up at one point, 20 ms apart, give the bar a complete drag to that spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }
}
