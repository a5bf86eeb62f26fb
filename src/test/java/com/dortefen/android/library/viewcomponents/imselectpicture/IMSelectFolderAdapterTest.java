/*
 * Builds an ImageGallery from three real PNG files in two folders under the activity's cache
 * directory, binds it to IMSelectFolderAdapter, and inspects the rows it returns. Folders come in
 * the order their first image was added, and each row shows the folder's last path segment, its
 * picture count and a selected mark that follows setSelected. The cover is loaded by Glide
 * asynchronously, so cover() polls the ImageView, idling the main looper, until a bitmap appears.
 */
package com.dortefen.android.library.viewcomponents.imselectpicture;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The picture picker's folder list, one row per folder with its name, count, cover and selected mark. */
@RunWith(RobolectricTestRunner.class)
public class IMSelectFolderAdapterTest {

    @Test
    public void rowsShowEachFolderWithItsCountCoverAndTheSelectedMark() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File root = activity.getCacheDir();
        ImageGallery gallery = new ImageGallery();
        gallery.addImage(png(new File(root, "DCIM/Camera/a.png"), Color.RED));
        gallery.addImage(png(new File(root, "Pictures/Screenshots/s.png"), Color.BLUE));
        // Added after the screenshot, yet counted under Camera: images are grouped by their parent
        // folder, not by runs of adds.
        gallery.addImage(png(new File(root, "DCIM/Camera/b.png"), Color.GREEN));
        IMSelectFolderAdapter adapter = new IMSelectFolderAdapter(activity);
        adapter.setData(gallery);
        // Index 1 is the Screenshots row.
        adapter.setSelected(1);
        adapter.setSelected(5); // out of range: the selection stays
        ListView list = new ListView(activity);

        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter create a new row view.
        View camera = adapter.getView(0, null, list);
        View shots = adapter.getView(1, null, list);
        assertEquals("Camera", text(camera, R.id.tv_folder_name));
        // The count is shown with the 张 unit after a space.
        assertEquals("2 张", text(camera, R.id.tv_folder_images_count));
        assertEquals(View.GONE, camera.findViewById(R.id.iv_folder_selected).getVisibility());
        assertEquals("Screenshots", text(shots, R.id.tv_folder_name));
        assertEquals("1 张", text(shots, R.id.tv_folder_images_count));
        assertEquals(View.VISIBLE, shots.findViewById(R.id.iv_folder_selected).getVisibility());
        // the cover is the folder's first picture
        assertEquals(Color.RED, cover(camera));
        assertEquals(Color.BLUE, cover(shots));
        // a recycled row is rebound to its new folder
        assertEquals("Camera", text(adapter.getView(0, shots, list), R.id.tv_folder_name));
    }

    /**
     * Writes a solid 8x8 PNG, so every pixel of the decoded cover has one colour that tells which
     * file it came from.
     */
    private static LocalImage png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalImage image = new LocalImage();
        image.path = file.getPath();
        return image;
    }

    /** The colour of the row's cover once Glide has shown it (the placeholder is a plain colour, not a bitmap). */
    private static int cover(View row) throws InterruptedException {
        ImageView view = row.findViewById(R.id.iv_folder);
        // Up to 100 rounds of 50 ms, idling the main looper where Glide delivers its result, until
        // the drawable is a bitmap.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Drawable drawable = view.getDrawable();
        // Pixel (1,1) lies inside the 8x8 image; a timeout gives 0, which equals none of the
        // colours checked.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) : 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
