/*
 * Tests several publish screens against a StandInServer that is started before and stopped after
 * every test. Screens are opened through their static launchers from a throwaway activity, and
 * started() picks up the resulting intent from the application shadow. Each screen is then built
 * from that intent, and await() polls until state that depends on the server has loaded. The
 * drafts test uses DraftAction directly to seed and inspect stored drafts, and the letter-bar test
 * reroutes one server path to hold its answer back.
 */
package car.wuba.saas.publish.activity;

import static car.wuba.saas.publish.PublishTests.await;
import static car.wuba.saas.publish.PublishTests.dialog;
import static car.wuba.saas.publish.PublishTests.tapDialog;
import static car.wuba.saas.publish.PublishTests.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.DraftAction;
import car.wuba.saas.publish.bean.BrandListBean;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.bean.SelectListItemVo;
import car.wuba.saas.publish.bean.SeriesListBean;
import car.wuba.saas.publish.bean.VehicleTypeListBean;
import car.wuba.saas.publish.selectcityview.SelectProvinceAndCityView;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** Quick publish, the drafts box, the letter-indexed option list, brand levels and VIN entry. */
@RunWith(RobolectricTestRunner.class)
public class CSTQuickPublishActivityTest {
    /**
     * Each test gets a new server from setUp, and tearDown stops it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent started(Runnable start) {
        start.run();
        // The intent is read from the application shadow, so a start made from any activity is
        // caught.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity quickPublish() throws Exception {
        Intent intent = started(() -> CSTQuickPublishActivity.goQuickPushActivity(Robolectric.setupActivity(Activity.class), 678460, 0));
        final Activity activity = Robolectric.buildActivity(CSTQuickPublishActivity.class, intent).setup().get();
        // The content hint appears only after the server's quota answer, so it marks the screen as
        // loaded.
        await(() -> ((EditText) activity.findViewById(R.id.car_quick_publish_jishou_content)).getHint() != null);
        return activity;
    }

    @Test
    public void aQuickPostIsPublishedAndItsContactKeptForNextTime() throws Exception {
        Activity activity = quickPublish();
        // The hint shows the posts still allowed today, 3 here and 2 after one successful publish.
        assertEquals("今天还可以发布3条信息，请填写您要发布的内容",
                ((EditText) activity.findViewById(R.id.car_quick_publish_jishou_content)).getHint().toString());
        ((EditText) activity.findViewById(R.id.car_quick_publish_jishou_content)).setText("急售一台曲臂车");
        // 193 is what remains after the 7 characters typed, which means the limit is 200.
        assertEquals("193", text(activity, R.id.car_quick_publish_jishou_content_count));

        activity.findViewById(R.id.car_quick_publish_jishou_citybar).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_quick_publish_jishou_city_choose).getVisibility());
        SelectProvinceAndCityView wheel = activity.findViewById(R.id.cityWheel);
        // The city wheel fills in off the main thread, so the test waits for a selected city
        // before confirming it.
        await(() -> wheel.getSelectedCity() != null);
        activity.findViewById(R.id.car_quick_publish_jishou_city_choose_btn).performClick();
        assertEquals("北京", text(activity, R.id.car_quick_publish_jishou_city));
        ((EditText) activity.findViewById(R.id.car_quick_publish_jishou_name)).setText("张师傅");
        ((EditText) activity.findViewById(R.id.car_quick_publish_jishou_phone)).setText("1381234567");
        activity.findViewById(R.id.car_quick_publish_jishou_fabubtn).performClick();
        // A 10-digit phone number is refused with a toast, and the 11-digit number below is
        // accepted.
        assertEquals("手机号码格式不正确", toastText());
        ((EditText) activity.findViewById(R.id.car_quick_publish_jishou_phone)).setText("13812345678");
        activity.findViewById(R.id.car_quick_publish_jishou_fabubtn).performClick();
        // The screen finishes only after the server accepts the post.
        await(activity::isFinishing);
        assertEquals("发布成功", toastText());

        Activity again = quickPublish();
        assertEquals("今天还可以发布2条信息，请填写您要发布的内容",
                ((EditText) again.findViewById(R.id.car_quick_publish_jishou_content)).getHint().toString());
        // The contact name and city from the earlier publish come back filled in on a new screen.
        assertEquals("张师傅", text(again, R.id.car_quick_publish_jishou_name));
        assertEquals("北京", text(again, R.id.car_quick_publish_jishou_city));
    }

    @Test
    public void theDraftsBoxHandsADraftBackAndDeletesMarkedOnes() {
        // Drafts are stored under this id, and the drafts screen is opened with the same id.
        DraftAction box = new DraftAction(4291);
        box.saveDraft(draft("a", "挖掘机 保养", "维修保养"));
        box.saveDraft(draft("b", "出售设备", null));
        // Saving draft id "a" again replaces the first one, so the box holds two drafts and not
        // three.
        box.saveDraft(draft("a", "挖掘机 大修", "维修保养"));
        Activity page = Robolectric.setupActivity(Activity.class);
        Intent intent = started(() -> CSTDraftActivity.GoDraftActivity(page, 4291));
        Activity drafts = Robolectric.buildActivity(CSTDraftActivity.class, intent).setup().get();
        ListView list = drafts.findViewById(R.id.lv_drafts);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("挖掘机 大修", ((TextView) first.findViewById(R.id.title)).getText());
        // The first row is the replaced "a" draft, and its category text carries a "工程车" prefix
        // before the stored value.
        assertEquals("工程车维修保养", ((TextView) first.findViewById(R.id.cateType)).getText());

        // The header's right text switches edit mode on, and in that mode tapping a row marks it.
        drafts.findViewById(R.id.header_right_text).performClick();
        first.performClick();
        View marked = list.getAdapter().getView(0, null, list);
        // Deleting removes the marked draft from both the list and the box, leaving only "b".
        marked.findViewById(R.id.delButton).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[b]", ids(box));

        // Once edit mode is off again, tapping a row hands that draft back with result code 2098
        // in the "draftData" extra.
        drafts.findViewById(R.id.header_right_text).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(2098, shadowOf(drafts).getResultCode());
        assertEquals("出售设备", ((PublishParamBean.PramsBean) shadowOf(drafts).getResultIntent()
                .getSerializableExtra("draftData")).getTitle());
    }

    @Test
    public void optionsAreListedByInitialAndTheTappedOneReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSTSiderBarActivity.class)
                .putExtra("title", "车身颜色").putExtra("type", CSTSiderBarActivity.Type.COLOR);
        Activity page = Robolectric.buildActivity(CSTSiderBarActivity.class, intent).setup().get();
        final ListView list = page.findViewById(R.id.lv_options);
        // The colour list arrives from the server, so the test waits until all four options are
        // listed.
        await(() -> list.getAdapter().getCount() == 4);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) rows.append(((SelectListItemVo) list.getAdapter().getItem(i)).getLetter())
                .append(((SelectListItemVo) list.getAdapter().getItem(i)).getName());
        // Each row gets its name's initial, and the list is ordered by that letter.
        assertEquals("B白色H黑色H红色Y银色", rows.toString());
        // Tapping position 3 returns that option, whose data is "14".
        list.performItemClick(null, 3, 3);
        assertEquals("14", ((SelectListItemVo) shadowOf(page).getResultIntent().getSerializableExtra("resultVo")).getData());
    }

    @Test
    public void brandSeriesAndModelArePickedLevelByLevel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSTBrandMutiLevelListActivity.class)
                .putExtra("cateid", "4293");
        Activity page = Robolectric.buildActivity(CSTBrandMutiLevelListActivity.class, intent).setup().get();
        final ListView list = page.findViewById(R.id.lv_options);
        // Each tap loads the next level from the server and sets the title to the name picked.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // by index letter: 安凯 (A), 金龙 (J), 宇通 (Y)
        list.performItemClick(null, 2, 2);
        await(() -> "宇通".equals(text(page, R.id.tv_title)));
        list.performItemClick(null, 0, 0);
        await(() -> "ZK6122".equals(text(page, R.id.tv_title)));
        list.performItemClick(null, 0, 0);
        // After the third level the page returns brand, series and model together in one result
        // intent.
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("101", ((BrandListBean.BrandBean) result.getSerializableExtra("brandData")).getBrandValue());
        assertEquals("1011", ((SeriesListBean.SeriesBean) result.getSerializableExtra("seriesData")).getSeriesValue());
        assertEquals("10111", ((VehicleTypeListBean.VehicleTypeBean) result.getSerializableExtra("vehicleTypeData")).getChexingValue());
    }

    @Test
    public void theLetterBarTouchedBeforeTheBrandsArriveDoesNotFail() throws Exception {
        // The latch holds the brands answer open, so the letter bar is touched while the list is
        // still empty.
        final CountDownLatch answer = new CountDownLatch(1);
        server.route("/publish/brands", request -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return StandInServer.Reply.json("{\"respCode\":0,\"respData\":[]}");
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSTBrandMutiLevelListActivity.class)
                    .putExtra("cateid", "4293");
            Activity page = Robolectric.buildActivity(CSTBrandMutiLevelListActivity.class, intent).setup().get();
            // A touch at y 0 lands at the top of the bar, which is the letter A.
            page.findViewById(R.id.side_bar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
            assertEquals("A", text(page, R.id.tv_letter_dialog));
        } finally {
            // Releasing the latch in finally frees the server thread that is waiting, even if the
            // assertion fails.
            answer.countDown();
        }
    }

    @Test
    public void aVinConfirmedOnTheKeyboardIsReturned() {
        Activity page = Robolectric.setupActivity(Activity.class);
        // The VIN passed in prefills manual entry, so the confirm button is enabled without
        // typing.
        PublishScanVINCodeActivity.goScanActivity(page, 130, "LSVAU2180N2183294");
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(130, request.requestCode);
        Activity scan = Robolectric.buildActivity(PublishScanVINCodeActivity.class, request.intent).setup().get();
        scan.findViewById(R.id.tv_manual_input).performClick();
        assertTrue(dialog().findViewById(R.id.tv_vin_sure).isEnabled());
        tapDialog("确认");
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Confirming returns RESULT_OK with the VIN in "vin_response_code".
        assertEquals("LSVAU2180N2183294", shadowOf(scan).getResultIntent().getStringExtra("vin_response_code"));
    }

    /**
     * Builds a draft stamped with the current time; the category is set only when leibie is not
     * null.
     */
    private static PublishParamBean.PramsBean draft(String id, String title, String leibie) {
        PublishParamBean.PramsBean draft = new PublishParamBean.PramsBean();
        draft.setDraftId(id);
        draft.setTitle(title);
        draft.setDate(System.currentTimeMillis());
        if (leibie != null) draft.setLeibie(new PublishParamBean.TextValueObj(leibie, "679531"));
        return draft;
    }

    private static String ids(DraftAction box) {
        StringBuilder ids = new StringBuilder("[");
        // Joins draft ids in the box's order with commas and no spaces, so two drafts read as
        // "[a,b]".
        for (PublishParamBean.PramsBean draft : box.getDrafts()) ids.append(ids.length() > 1 ? "," : "").append(draft.getDraftId());
        return ids.append("]").toString();
    }
}
