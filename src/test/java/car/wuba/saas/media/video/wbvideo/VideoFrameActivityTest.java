/*
 * Checks the cover picker against ShadowMediaMetadataRetriever loaded with a fixed duration and
 * one distinct frame for each time the picker asks for. After launch the test waits for the frame
 * strip's adapter, then checks that ten frames were written to non-empty files. It then switches
 * between the result panel and the selector panel and reads which frame index is marked after each
 * tap.
 */
package car.wuba.saas.media.video.wbvideo;

import static car.wuba.saas.media.MediaTestKit.file;
import static car.wuba.saas.media.MediaTestKit.row;
import static car.wuba.saas.media.MediaTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.view.activity.MediaPlayerActivity;
import car.wuba.saas.media.video.wbvideo.model.VideoFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The cover picker takes ten frames of the video and makes the one chosen the cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoFrameActivityTest {

    /**
     * Each test gets a fresh folder, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void takesTenFramesAndMakesTheChosenOneTheCover() throws Exception {
        // The bytes do not matter, because the shadow answers by path and not by content.
        String video = file(tmp.getRoot(), "drive.mp4", new byte[]{1, 2, 3}).getPath();
        // A 10500 ms duration gives nine steps of 1000 ms from 1 ms, and a last one at 10500 - 500
        // = 10000 ms.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "10500");
        // the picker asks for 1 ms, then every 1000 ms, and 500 ms before the end
        long[] times = {1, 1001, 2001, 3001, 4001, 5001, 6001, 7001, 8001, 10000};
        for (int i = 0; i < times.length; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each frame gets a different shade of red, so no two bitmaps are equal.
            frame.eraseColor(Color.rgb(20 * i, 0, 0));
            // The shadow keys frames in microseconds, hence times[i] * 1000.
            ShadowMediaMetadataRetriever.addFrame(video, times[i] * 1000, frame);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFrameActivity.jumpToCustomRecorderActivity(caller, video);
        VideoFrameActivity screen = Robolectric.buildActivity(VideoFrameActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        RecyclerView strip = screen.findViewById(R.id.rv_car_frame_selector);
        // Frames are pulled off the main thread, so waitFor polls until the strip has an adapter.
        waitFor("the frames", () -> strip.getAdapter() != null);
        List<VideoFrame> frames = ((VideoFrameAdapter) strip.getAdapter()).getData();
        assertEquals(10, frames.size());
        for (VideoFrame frame : frames) {
            assertEquals(true, new File(frame.getPath()).length() > 0);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_frame_result).getVisibility());
        // Before any tap, the first frame is the cover and the result panel is shown.
        assertEquals("[0]", selected(frames));

        screen.findViewById(R.id.tv_video_frame_result).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_frame_selector).getVisibility());
        // Tapping row 3 and then completing moves the mark and brings back the result panel.
        row(screen, strip, 3).performClick();
        assertEquals("[3]", selected(frames));
        screen.findViewById(R.id.tv_completed_selector).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_frame_result).getVisibility());

        // back on the strip, the cover chosen is the one marked
        screen.findViewById(R.id.iv_frame_car_result).performClick();
        // Row 6 is tapped but never confirmed, so reopening the result and then the strip still
        // marks 3.
        row(screen, strip, 6).performClick();
        screen.findViewById(R.id.iv_frame_car_result).performClick();
        assertEquals("[3]", selected(frames));

        screen.findViewById(R.id.iv_play).performClick();
        // The play button opens MediaPlayerActivity.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
    }

    /**
     * Returns the marked indices as a list string, for example "[3]", or "[]" if nothing is
     * marked.
     */
    private static String selected(List<VideoFrame> frames) {
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).isSelected()) marked.add(i);
        }
        return marked.toString();
    }
}
