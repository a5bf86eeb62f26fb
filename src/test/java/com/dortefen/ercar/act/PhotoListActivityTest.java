/*
 * Starts both photo viewers with the extras the detail page's picture adapters use. It checks that
 * the start index selects the page, that the "n/total" counter and caption follow paging, and that
 * a tap closes each viewer. The top viewer takes the un-suffixed keys and a CarDetailTopImgArea,
 * and the middle viewer takes the "_pic" keys and a CarDetailImgArea. Both share the same three
 * pictures.
 */
package com.dortefen.ercar.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.model.CarDetailImgArea;
import com.dortefen.ercar.model.CarDetailTopImgArea;
import com.dortefen.ercar.model.CarTopPicDesc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Both photo viewers, started with the extras the detail page's picture adapters put, page through and close on a tap. */
@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    /**
     * Three pictures, so both counters read against a total of 3.
     */
    private static final ArrayList<String> PICS = new ArrayList<>(Arrays.asList(
            "https://pic.example/car/1.jpg", "https://pic.example/car/2.jpg", "https://pic.example/car/3.jpg"));

    @Test
    public void bothViewersPageThroughThePicturesAndCloseOnATap() {
        // the top pictures (TopImgAdapter): 0-based index, the captions of the area
        Intent top = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class)
                .putExtra("key_cur_photo_index", 1)
                .putStringArrayListExtra("key_photo_list", PICS)
                .putExtra("key_car_detail_data", new CarDetailTopImgArea(PICS, new CarTopPicDesc("丰田 RAV4", "2014年 / 11.4万公里"), "商家"));
        PhotoListActivity photos = Robolectric.buildActivity(PhotoListActivity.class, top).setup().get();
        ViewPager pager = photos.findViewById(R.id.vp_group);
        // The index extra is 0-based and the counter is 1-based: index 1 selects item 1 and shows
        // "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(photos, R.id.tv_img_index));
        // The caption is the title from the area's CarTopPicDesc.
        assertEquals("丰田 RAV4", text(photos, R.id.tv_img_title));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(photos, R.id.tv_img_index));
        // A bare ACTION_UP on the first page view closes the viewer, with no DOWN sent first.
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(photos.isFinishing());

        // the middle pictures (GvImgAdapter): the "_pic" extras
        Intent mid = new Intent(RuntimeEnvironment.getApplication(), PhotoListPicActivity.class)
                .putExtra("key_cur_photo_index_pic", 2)
                .putStringArrayListExtra("key_photo_list_pic", PICS)
                .putExtra("key_car_detail_data_pic", new CarDetailImgArea("车辆图片", PICS));
        PhotoListPicActivity pics = Robolectric.buildActivity(PhotoListPicActivity.class, mid).setup().get();
        ViewPager midPager = pics.findViewById(R.id.vp_group);
        // Index 2 opens on the last picture, shown as "3/3".
        assertEquals("3/3", text(pics, R.id.tv_img_index));
        midPager.setCurrentItem(0);
        assertEquals("1/3", text(pics, R.id.tv_img_index));
        assertEquals(3, midPager.getAdapter().getCount());
        // In this viewer, clicking the page container is what closes it.
        pics.findViewById(R.id.rl_page).performClick();
        assertTrue(pics.isFinishing());
    }

    /**
     * Reads a TextView's current text by id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
