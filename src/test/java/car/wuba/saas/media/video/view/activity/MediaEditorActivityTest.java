/*
 * Drives the picture editor through one edit session, opened for a result from a plain caller
 * activity. A seeded 300×200 noise PNG is written to a temporary file, turned with the rotate
 * button, touched once with mosaic on, and then saved. After each step the test reads back the
 * bitmap the screen is editing, so every assertion checks pixels that the step has just changed.
 * The saved result must return the same list position and type, and the file on disk must have the
 * turned size.
 */
package car.wuba.saas.media.video.view.activity;

import static car.wuba.saas.media.MediaTestKit.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.IntentExtraKey;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The picture editor runs on its presenter: turn, mosaic, save the edited copy back to the manager's cell. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void turnsPaintsMosaicAndHandsTheCopyBack() throws Exception {
        // Every pixel gets its own seeded random colour. A square of equal pixels can then only
        // come from the mosaic, and each run produces the same picture.
        int[] noise = new int[300 * 200];
        Random random = new Random(5);
        // The alpha byte is forced to 0xFF so the PNG round trip keeps each colour exactly; pixels
        // that are not fully opaque could come back changed.
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        File picture = tmp.newFile("car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(noise, 300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 2 and request code 354 go in here and are expected back below: the request code
        // on the started intent, and the position in the result.
        MediaEditorActivity.jumpToThisActivity(caller, new UploadMediaBean(picture.getPath(), "0"), 2, 354);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(354, opened.requestCode);
        MediaEditorActivity screen = Robolectric.buildActivity(MediaEditorActivity.class, opened.intent).setup().get();

        screen.findViewById(R.id.tv_rotate).performClick();
        Bitmap edited = screen.getEditBitmap();
        // A quarter turn swaps the sides, so 300 wide by 200 high becomes 200 wide by 300 high.
        assertEquals(200, edited.getWidth());
        assertEquals(300, edited.getHeight());
        // turned a quarter clockwise: the old bottom-left corner is now top-left
        assertEquals(noise[199 * 300], edited.getPixel(0, 0));

        // with mosaic on, the square under the finger (6 px at this width) takes one colour
        screen.findViewById(R.id.tv_mosaic).performClick();
        // The touch below aims at half the view's width and height, so the view must have a real
        // size before the event is built.
        layout(screen);
        View image = screen.findViewById(R.id.iv_edit);
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                image.getWidth() / 2f, image.getHeight() / 2f, 0));
        // The touch lands on the bitmap centre, (100, 150) in the turned 200×300 picture. The
        // assertions expect the square to span x 96–101 and y 150–155, where both starts are
        // multiples of 6.
        int color = edited.getPixel(96, 150);
        for (int x = 96; x < 102; x++) {
            for (int y = 150; y < 156; y++) {
                assertEquals(color, edited.getPixel(x, y));
            }
        }
        // With random noise, a pixel outside the square matching its colour is all but ruled out,
        // so this pins the square's left edge at x 96.
        assertNotEquals(color, edited.getPixel(95, 150));

        // Saving finishes the editor with its result rather than leaving it open.
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra(IntentExtraKey.ADAPTER_POSITION, -1));
        UploadMediaBean saved = shadowOf(screen).getResultIntent().getParcelableExtra(IntentExtraKey.PIC_DATA);
        assertEquals("0", saved.getType());
        // Decoding the saved file shows the turn reached the disk, not only the bitmap held by the
        // screen.
        Bitmap copy = BitmapFactory.decodeFile(saved.getLocalPath());
        assertEquals(200, copy.getWidth());
        assertEquals(300, copy.getHeight());
        assertTrue(screen.isFinishing());
    }
}
