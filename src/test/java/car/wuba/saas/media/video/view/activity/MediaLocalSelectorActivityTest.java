/*
 * Fills a media-store provider with image and video rows, some of them meant to be filtered out,
 * then runs the picker as a caller would start it. Once the list loads, the test checks the order
 * and the filtering and selects two items. It then takes a photo through the camera intent, feeds
 * the result back, tries to pass the picture limit, and round-trips the video through the
 * previewer. The adapter's data list and the screen's rows are offset by one: row 0 opens the
 * camera, so data item n sits in row n + 1.
 */
package car.wuba.saas.media.video.view.activity;

import static car.wuba.saas.media.MediaTestKit.file;
import static car.wuba.saas.media.MediaTestKit.row;
import static car.wuba.saas.media.MediaTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import car.wuba.saas.media.MediaTestKit;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.view.adapter.MediaLocalSelectorAdapter;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The local picker lists the media store's images and videos, takes a photo, returns the chosen ones, and
 * its previewer's answer comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLocalSelectorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsMediaNewestFirstTakesAPhotoAndReturnsTheChosen() throws Exception {
        // Registering the provider under the media authority makes MediaStore URIs resolve to
        // MediaTestKit's provider, so the picker's queries see the rows inserted below.
        Robolectric.setupContentProvider(MediaTestKit.MediaStoreProvider.class, "media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File dir = tmp.newFolder("DCIM");
        // The added values set the expected newest-first order: new.png (300), then drive.mp4
        // (200), then old.jpg (100). The higher values 400 to 600 belong to rows that must be
        // filtered out, so a broken filter would show them first.
        image(resolver, file(dir, "old.jpg", new byte[]{1}), 100, "image/jpeg", "Camera");
        image(resolver, file(dir, "new.png", new byte[]{2}), 300, "image/png", "Camera");
        image(resolver, file(dir, ".hidden.jpg", new byte[]{3}), 400, "image/jpeg", "Camera");
        image(resolver, file(dir, "thumb.jpg", new byte[]{4}), 500, "image/jpeg", "cache");
        // This File is never written, so the row points at a path with no file behind it.
        image(resolver, new File(dir, "deleted.jpg"), 600, "image/jpeg", "Camera");
        video(resolver, file(dir, "drive.mp4", new byte[]{5}), 200, 60000);
        // 4999 ms is one millisecond under five seconds, so this clip sits just on the excluded
        // side of the limit.
        video(resolver, file(dir, "blink.mp4", new byte[]{6}), 250, 4999);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaLocalSelectorActivity.jumpToThisActivity(caller, 2, 1, 0, null, new ArrayList<UploadMediaBean>(), 122);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(122, opened.requestCode);
        MediaLocalSelectorActivity screen = Robolectric.buildActivity(MediaLocalSelectorActivity.class, opened.intent)
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        MediaLocalSelectorAdapter adapter = (MediaLocalSelectorAdapter) list.getAdapter();
        // The camera row alone makes one item, so a count above one means the media rows have
        // arrived.
        waitFor("the media store's rows", () -> adapter.getItemCount() > 1);
        // hidden names, the cache album, rows without a file and videos under 5 s are left out
        assertEquals("[new.png, drive.mp4, old.jpg]", names(adapter.getDataList()));
        assertEquals(LocalMediaBean.VIDEO, adapter.getDataList().get(1).getSourceType());

        // Rows 1 and 2 hold new.png and drive.mp4, which are one picture and one video.
        row(screen, list, 1).findViewById(R.id.cb).performClick();
        row(screen, list, 2).findViewById(R.id.cb).performClick();

        // the camera writes into the FileProvider address it was handed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // on a device the public DCIM folder lies in the external storage the FileProvider shares
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.getRoot().toPath());
        // Row 0 is the camera cell. The permission and the storage settings above must be in place
        // before this click.
        row(screen, list, 0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dortefen.ercar.WChatFileProvider", output.getAuthority());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The photo is written through the content resolver at the handed URI, as a camera would,
        // so three bytes land in the file behind that address.
        try (OutputStream photo = resolver.openOutputStream(output)) {
            photo.write(new byte[]{7, 7, 7});
        }
        // The result intent is null, so the picker can only find the photo through the address it
        // chose itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The new photo goes to the top of the list already selected, which shifts every other
        // item down by one.
        LocalMediaBean taken = adapter.getDataList().get(0);
        assertTrue(taken.isSelected());
        assertEquals(3, new File(taken.getPath()).length());

        // two pictures are chosen already: a third is refused
        CheckBox third = row(screen, list, 4).findViewById(R.id.cb);
        // Rows are now camera, photo, new.png, drive.mp4, old.jpg. With the photo and new.png
        // chosen, old.jpg in row 4 would be a third picture.
        third.performClick();
        assertFalse(third.isChecked());

        // a tap on the video previews it (request 455, one video at most); unchecked there, it leaves the selection
        row(screen, list, 3).findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("455 1", preview.requestCode + " " + preview.intent.getIntExtra("maxVideoNum", 0));
        MediaPreviewerActivity previewer = Robolectric.buildActivity(MediaPreviewerActivity.class, preview.intent).setup().get();
        // The previewer opens on the tapped video, and this click on its box drops the video.
        previewer.findViewById(R.id.cb).performClick();
        previewer.findViewById(R.id.iv_back).performClick();
        // The previewer's own result code and intent are handed to the picker by hand, as the
        // system would deliver them.
        shadowOf(screen).receiveResult(preview.intent, shadowOf(previewer).getResultCode(), shadowOf(previewer).getResultIntent());

        screen.findViewById(R.id.tv_next_step).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<UploadMediaBean> chosen = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("selectedPicData");
        // Only the two pictures remain, in the order they were chosen: new.png first, then the
        // photo, both with type 0.
        assertEquals(2, chosen.size());
        assertEquals(new File(dir, "new.png").getPath() + " 0", chosen.get(0).getLocalPath() + " " + chosen.get(0).getType());
        assertEquals(taken.getPath() + " 0", chosen.get(1).getLocalPath() + " " + chosen.get(1).getType());
        assertTrue(screen.isFinishing());
    }

    /**
     * Inserts an image row; it differs from a video row only in its MIME type and table.
     */
    private static void image(ContentResolver resolver, File file, long added, String mime, String album) {
        ContentValues row = values(file, added, album);
        row.put(MediaStore.Images.Media.MIME_TYPE, mime);
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Video rows also carry a duration in milliseconds, which is what the five-second filter is
     * tested against.
     */
    private static void video(ContentResolver resolver, File file, long added, long duration) {
        ContentValues row = values(file, added, "Camera");
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.DURATION, duration);
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * DATE_MODIFIED repeats the added value so that neither date column can change the expected
     * order. The album goes in under its raw column name.
     */
    private static ContentValues values(File file, long added, String album) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DATE_ADDED, added);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, added);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put("bucket_display_name", album);
        return row;
    }

    /**
     * Reduces each bean to its file name so the whole list compares as one string.
     */
    private static String names(List<LocalMediaBean> beans) {
        List<String> names = new ArrayList<>();
        for (LocalMediaBean bean : beans) names.add(new File(bean.getPath()).getName());
        return names.toString();
    }
}
