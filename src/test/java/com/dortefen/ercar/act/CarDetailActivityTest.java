/*
 * Starts the car detail page the way the car list does, with StandInServer answering its requests,
 * then follows one visit from start to finish. The test checks the order of the detail sections,
 * the bound title, price and shop rows, the browse record, the call popup, the call and its
 * feedback dialog, and sharing to the chat app and to the clipboard. The helpers car and
 * startDetail build the launch extras, and sections reads the adapter's controllers. Later steps
 * rely on earlier ones in the same activity, so they must stay in this order.
 */
package com.dortefen.ercar.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.Waits;
import com.dortefen.ercar.comm.ctrl.Ctrl;
import com.dortefen.ercar.comm.ctrl.CtrlRVAdapter;
import com.dortefen.ercar.event.DetailPopShowEvent;
import com.dortefen.ercar.model.CarListBean;
import com.dortefen.ercar.model.ParamsDataBean;
import com.dortefen.ercar.utils.RecordCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The car detail page started with the extras the list passes. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityTest {

    /**
     * A fresh server for each test, stopped in stop() after the activity is torn down.
     */
    private StandInServer server;
    /**
     * Kept in a field so stop() can destroy the page even when an assertion fails partway through
     * the test.
     */
    private ActivityController<CarDetailActivity> detail;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        // detail stays null if startDetail threw before assigning it. setup() left the activity
        // resumed, so pause, stop and destroy follow in lifecycle order.
        if (detail != null) detail.pause().stop().destroy();
        server.stop();
    }

    /**
     * Builds the smallest list item the page accepts. The id also makes the uniqueid, so
     * car("41006") carries uniqueid "u41006". The short title here differs from the one the page
     * shows ("丰田 RAV4 2014款"), so that row must come from the page's own data.
     */
    static CarListBean car(String infoId) {
        CarListBean car = new CarListBean();
        car.setInfoID(infoId);
        car.setTitle("丰田 RAV4");
        ParamsDataBean data = new ParamsDataBean();
        data.setUniqueid("u" + infoId);
        car.setData(data);
        return car;
    }

    /**
     * The detail page as CarDetailActivity.goDetailActivity starts it, plus the dealer flags (key_is_biz, key_is_biz_type)
     * the call feedback needs: no caller in the tree passes them yet, and without them the question is never asked.
     */
    static ActivityController<CarDetailActivity> startDetail(CarListBean car) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra("carListBean", car)
                .putExtra("key_info_id", car.getInfoID())
                .putExtra("key_data", car.getData())
                .putExtra("key_is_biz", "1")
                .putExtra("key_is_biz_type", "2");
        // setup() runs create, start, post-create, resume and visible, so the page has already
        // made its first requests when this returns.
        return Robolectric.buildActivity(CarDetailActivity.class, intent).setup();
    }

    /**
     * Lists the section controllers by simple class name, in adapter order. It reads the adapter's
     * data directly, so it works before any layout and returns an empty list while the page is
     * still loading.
     */
    static List<String> sections(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (Ctrl<?> ctrl : ((CtrlRVAdapter) list.getAdapter()).getMData()) names.add(ctrl.getClass().getSimpleName());
        return names;
    }

    @Test
    public void detailShowsSectionsSavesHistoryCallsWithFeedbackPopsUpAndShares() {
        detail = startDetail(car("41006"));
        Activity activity = detail.get();
        // The sections come after a request, so the test waits for the first one. If they never
        // come, the test fails with "the detail".
        assertTrue("the detail", Waits.until(() -> sections(activity).size() > 0));
        List<String> sections = sections(activity);
        // Only the first eight sections have a fixed order. The recommendation section and its car
        // items follow, and how many there are depends on the reply, so the test only checks that
        // they are present.
        assertEquals(List.of("CarDetailTopImgCtrl", "CarDetailTitleInfoCtrl", "CarDetailBaseInfoCtrl", "CarDetailDetectionCtrl",
                "CarDetailDescribeCtrl", "CarDetailImgNewCtrl", "CarDetailMapCtrl", "CarDetailSellCarCtrl"), sections.subList(0, 8));
        assertTrue(sections.contains("CarDetailRecommendCtrl") && sections.contains("CarItemCtrl"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView creates no row views until it is measured and laid out, and Robolectric
        // runs no layout pass on its own. A window 1080 by 5000 pixels is tall enough to bind the
        // title, price and shop rows, so findViewById below can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertEquals("丰田 RAV4 2014款", ((TextView) list.findViewById(R.id.tv_title_info)).getText().toString());
        assertEquals("10.2", ((TextView) list.findViewById(R.id.tv_price_info)).getText().toString());
        assertEquals("白菜二手车旗舰店", ((TextView) list.findViewById(R.id.shop_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_car_detail_bottom).getVisibility());

        // browse history
        assertEquals("41006", RecordCacheUtils.INSTANCE.getLook("look_record", -1).get(0).getInfoID());

        // the call popup over the call button
        EventBus.getDefault().post(new DetailPopShowEvent("商家在线，马上拨打"));
        // Runs everything the main looper has due within two virtual seconds, so the popup the
        // event asks for has appeared before the test looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        assertTrue(pop.isShowing());
        assertEquals("商家在线，马上拨打", ((TextView) pop.getContentView().findViewById(R.id.tv_detail_pop_title)).getText().toString());

        // call: the number fetched, the dialer opened, the call kept; back from the dialer the feedback question
        activity.findViewById(R.id.ll_detail_call).performClick();
        // The number arrives from a request after the tap, so the test waits for the started
        // intent. The car bean holds no phone, so the digits asserted next come from the page's
        // data.
        assertTrue("the dialer", Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("tel:4008041006", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("41006", RecordCacheUtils.INSTANCE.getLook("call_record", -1).get(0).getInfoID());
        // Pausing and resuming stands in for leaving to the dialer and coming back. The feedback
        // question then shows, because startDetail passed the dealer flags.
        detail.pause().resume();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertNotNull(feedback.findViewById(R.id.tv_dianping_title));
        feedback.findViewById(R.id.tv_dianping_good).performClick();
        // Tapping the "good" answer dismisses the feedback dialog.
        assertFalse(feedback.isShowing());

        // share: the share sheet
        activity.findViewById(R.id.ll_detail_share).performClick();
        // The share sheet is a dialog, so it is the latest one once the share button has been
        // tapped.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // to chat: the share picture fetched for the thumbnail, the car page handed to the chat app
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.tencent.mm";
        // The package is registered before the tap so the share path finds the chat app installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chat);
        share.findViewById(R.id.share_ll_weixin).performClick();
        assertTrue("the chat app", Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // The message travels as intent extras. The web page URL carries the car id with
        // from=share&local=1, and a non-empty thumbnail means the share picture was fetched and
        // encoded before sending.
        Bundle message = shadowOf(activity).getNextStartedActivity().getExtras();
        assertEquals("https://m.example/car/41006?from=share&local=1", message.getString("_wxwebpageobject_webpageUrl"));
        assertTrue(message.getByteArray("_wxobject_thumbdata").length > 0);
        // copy the link
        activity.findViewById(R.id.ll_detail_share).performClick();
        share.findViewById(R.id.share_ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the same URL that was handed to the chat app.
        assertEquals("https://m.example/car/41006?from=share&local=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
