/*
 * Grants camera and microphone permission, opens CustomRecorderActivity through
 * jumpToCustomRecorderActivity with 7, and builds the screen from the started intent. Each of
 * three rounds taps the CircleProgressView to start recording and advances the looper by 20 s. It
 * then stops the ring's timer and sets the ring to END, so the segment closes and getNum counts
 * it. A fourth tap composes the video file and shows the preview. A fifth tap returns the file's
 * path with RESULT_OK and finishes the screen.
 */
package car.wuba.saas.media.recorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.view.ui.CircleProgressView;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The three-segment recorder records its segments through the recorder stand-in and returns the composed video. */
@RunWith(RobolectricTestRunner.class)
public class CustomRecorderActivityTest {

    @Test
    public void threeSegmentsAreComposedIntoTheVideoReturned() {
        // Permissions are granted on the application before the screen is built and set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRecorderActivity.jumpToCustomRecorderActivity(caller, 7);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        CustomRecorderActivity screen = Robolectric.buildActivity(CustomRecorderActivity.class, opened.intent).setup().get();
        CircleProgressView shutter = screen.getProgress();

        for (int segment = 1; segment <= 3; segment++) {
            // The tap starts a segment; isRecorder is true once the posted work has run.
            shutter.performClick();
            idle(Duration.ZERO);
            assertTrue(screen.isRecorder());
            idle(Duration.ofSeconds(20));
            // the ring's 20 s timer runs on wall-clock time; its end is what ends a segment
            shutter.onDestroy();
            shutter.setState(CircleProgressView.ViewState.END);
            idle(Duration.ZERO);
            // The count follows the rounds done: 1, 2, then 3.
            assertEquals(segment, screen.getNum());
        }
        // After three segments, the modify control is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recorder_modify).getVisibility());

        shutter.performClick();
        idle(Duration.ZERO);
        // The fourth tap moves the count to 4 and writes the composed file at getResultUrl.
        assertEquals(4, screen.getNum());
        File video = new File(screen.getResultUrl());
        assertTrue(video.isFile());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recorder_preview_layout).getVisibility());

        shutter.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The path comes back under VIDEO_ON_RESULT_KEY, and the screen finishes.
        assertEquals(video.getPath(), shadowOf(screen).getResultIntent().getStringExtra(MediaLocalSelectorActivity.VIDEO_ON_RESULT_KEY));
        assertTrue(screen.isFinishing());
    }

    /**
     * Advances the main looper's clock by duration, running tasks that fall due, then runs
     * whatever is still queued for now.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
