/*
 * Runs three screens the way a caller would: the local previewer over three items, the web picture
 * selector built from a hybrid jump, and the web previewer opened from that selector. Each screen
 * is started from an intent recorded on its caller and then built from that intent. Selections are
 * made with the check box on each page or cell, and the test reads the result code and intent each
 * screen leaves when it finishes. The local previewer's answer lists its selected items in list
 * order, while the web selector's answer flags each picture as selected or not.
 */
package car.wuba.saas.media.video.view.activity;

import static car.wuba.saas.media.MediaTestKit.layout;
import static car.wuba.saas.media.MediaTestKit.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.view.activity.MediaPlayerActivity;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The local and web previewers and the web picture selector page through their items and return the selection. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewersTest {

    @Test
    public void previewersPageThroughAndReturnTheSelection() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // a.jpg starts selected and also appears in the selected list; b.mp4 and c.jpg start
        // unselected.
        ArrayList<LocalMediaBean> media = new ArrayList<>(Arrays.asList(
                local("/sdcard/a.jpg", LocalMediaBean.PICTURE, true), local("/sdcard/b.mp4", LocalMediaBean.VIDEO, false),
                local("/sdcard/c.jpg", LocalMediaBean.PICTURE, false)));
        ArrayList<UploadMediaBean> selected = new ArrayList<>(Arrays.asList(new UploadMediaBean("/sdcard/a.jpg", "0")));
        MediaPreviewerActivity.jumpToThisActivity(caller, media, selected, 2, 1, 455, 1);
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        MediaPreviewerActivity previewer = Robolectric.buildActivity(MediaPreviewerActivity.class, opened.intent).setup().get();
        TextView title = previewer.findViewById(R.id.tv_title);
        CheckBox check = previewer.findViewById(R.id.cb);
        ViewPager pager = previewer.findViewById(R.id.hvp);
        // The previewer opens on the second item, b.mp4, so the one-based title reads 2/3 and the
        // box is unchecked.
        assertEquals("2/3", title.getText().toString());
        assertFalse(check.isChecked());

        // the video page plays in the player
        layout(previewer);
        // After layout the pager's nearby pages are its children. The loop clicks whichever page
        // shows a play button, which here is b.mp4's.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View play = pager.getChildAt(i).findViewById(R.id.iv_media_play_btn);
            if (play.getVisibility() == View.VISIBLE) play.performClick();
        }
        // The player is started without a result, so it is read with getNextStartedActivity.
        Intent player = shadowOf(previewer).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("/sdcard/b.mp4", player.getStringExtra("video_path"));
        // This checks b.mp4; c.jpg is then checked on page 3.
        check.performClick();
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        check.performClick();
        // Back on page 1, a.jpg still has the check it started with.
        pager.setCurrentItem(0);
        assertEquals("1/3", title.getText().toString());
        assertTrue(check.isChecked());
        previewer.findViewById(R.id.tv_next_step).performClick();
        assertEquals(200, shadowOf(previewer).getResultCode());
        List<UploadMediaBean> chosen = shadowOf(previewer).getResultIntent().getParcelableArrayListExtra("selectedPicData");
        // All three come back in list order, with type 0 for the pictures and 1 for the video.
        assertEquals("[/sdcard/a.jpg 0, /sdcard/b.mp4 1, /sdcard/c.jpg 0]", describe(chosen));

        Map<String, Object> parameters = new HashMap<>();
        // Three pictures are given as a JSON array of imgUrl objects, and at most two of them may
        // be chosen.
        parameters.put("images", "[{\"imgUrl\":\"https://img1.example/p1/big/1.jpg\"},"
                + "{\"imgUrl\":\"https://img2.example/p1/big/2.jpg\"},{\"imgUrl\":\"https://img3.example/p1/big/3.jpg\"}]");
        parameters.put("maxSelectedNum", "2");
        parameters.put("title", "车辆图片");
        Map<String, Object> data = new HashMap<>();
        data.put("jumpParameter", parameters);
        // The parameters sit under data.jumpParameter, and callback sits beside data at the top of
        // the query; callback comes back in the answer.
        Map<String, Object> query = new HashMap<>();
        query.put("callback", "onPics");
        query.put("data", data);
        PageJumpBean jump = new PageJumpBean();
        jump.setRequestCode(104);
        jump.setQuery(JSON.toJSONString(query));
        MediaWebPicSelectorActivity.gotoHybirdThis(caller, JSON.toJSONString(jump));
        opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(104, opened.requestCode);
        MediaWebPicSelectorActivity selector = Robolectric.buildActivity(MediaWebPicSelectorActivity.class, opened.intent)
                .setup().get();
        // The header shows the title passed in the parameters.
        assertEquals("车辆图片", ((TextView) selector.findViewById(car.wuba.saas.ui.R.id.ui_header_title)).getText().toString());
        RecyclerView grid = selector.findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Cells 0 and 2 fill the limit of two, so cell 1's box is refused and stays unchecked.
        row(selector, grid, 0).findViewById(R.id.cb).performClick();
        row(selector, grid, 2).findViewById(R.id.cb).performClick();
        CheckBox third = row(selector, grid, 1).findViewById(R.id.cb);
        third.performClick();
        assertFalse(third.isChecked());

        // a tap shows the pictures large, from the one tapped
        row(selector, grid, 2).findViewById(R.id.iv).performClick();
        // The tap starts the web previewer without a result, on the tapped third picture, so its
        // title reads 3/3.
        Intent large = shadowOf(selector).getNextStartedActivity();
        MediaWebPreviewerActivity web = Robolectric.buildActivity(MediaWebPreviewerActivity.class, large).setup().get();
        TextView webTitle = web.findViewById(R.id.tv_title);
        assertEquals("3/3", webTitle.getText().toString());
        ((ViewPager) web.findViewById(R.id.hvp)).setCurrentItem(0);
        assertEquals("1/3", webTitle.getText().toString());
        // Back finishes the web previewer.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());

        // The header's right text sends the selector's answer.
        selector.findViewById(car.wuba.saas.ui.R.id.ui_header_right_text).performClick();
        assertEquals(MediaWebPicSelectorActivity.ResultCode, shadowOf(selector).getResultCode());
        NativeResponse response = (NativeResponse) shadowOf(selector).getResultIntent().getSerializableExtra("nativeResponse");
        // The answer travels as an object in resObjData, not as JSON text in resData as in the
        // manager's reply.
        MediaCarPicBean answer = (MediaCarPicBean) response.getResObjData();
        assertEquals("onPics", answer.getCallback());
        List<Integer> flags = new ArrayList<>();
        for (MediaCarPicBean.Pic pic : answer.getReturnDataList()) flags.add(pic.getIsSelected());
        // There is one flag per picture in the given order: 1 for cells 0 and 2, and 0 for the
        // refused cell 1.
        assertEquals(Arrays.asList(1, 0, 1), flags);
        assertTrue(selector.isFinishing());
    }

    /**
     * Builds a local item with its kind and its starting check state.
     */
    private static LocalMediaBean local(String path, int type, boolean selected) {
        LocalMediaBean bean = new LocalMediaBean(path);
        bean.setSourceType(type);
        bean.setSelected(selected);
        return bean;
    }

    /**
     * Writes each bean as "path type" so that order and types compare as one string.
     */
    private static String describe(List<UploadMediaBean> beans) {
        List<String> out = new ArrayList<>();
        for (UploadMediaBean bean : beans) out.add(bean.getLocalPath() + " " + bean.getType());
        return out.toString();
    }
}
