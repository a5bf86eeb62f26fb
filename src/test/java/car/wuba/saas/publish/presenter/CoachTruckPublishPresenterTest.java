/*
 * Robolectric tests of the coach and truck publish form. Each test opens CoachTruckPublishActivity
 * through an ActivityController, fills fields by setting text or by answering the screens the form
 * starts, taps publish or save draft, and checks the toast, the dialog or the post recorded by the
 * StandInServer. setUp starts the server, signs a user in and sets the city to 1; tearDown
 * destroys every opened form, stops the server and clears the user. PublishTests supplies await
 * and the dialog and toast helpers. The tests choose the server's answer through the phone number
 * and the city id.
 */
package car.wuba.saas.publish.presenter;

import static car.wuba.saas.publish.PublishTests.await;
import static car.wuba.saas.publish.PublishTests.dialogText;
import static car.wuba.saas.publish.PublishTests.dialog;
import static car.wuba.saas.publish.PublishTests.tapDialog;
import static car.wuba.saas.publish.PublishTests.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.baseRes.user.VipInfo;
import car.wuba.saas.publish.PublishTests;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.activity.CSTCarPublishZMRZActivity;
import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.bean.BrandListBean;
import car.wuba.saas.publish.bean.SelectListItemVo;
import car.wuba.saas.publish.bean.ZMRZInfoBean;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.view.CarPublishSelectView;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.widgets.wheelview.WheelView;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The coach form on CoachTruckPublishPresenter against the stand-in publish server. */
@RunWith(RobolectricTestRunner.class)
public class CoachTruckPublishPresenterTest {
    private StandInServer server;
    private CoachTruckPublishActivity activity;
    /**
     * Every controller is kept here so tearDown can take each opened form through pause, stop and
     * destroy, including forms opened a second time.
     */
    private final List<ActivityController<CoachTruckPublishActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        PublishTests.signIn();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // Forms open in city 1. Tests that need a blocked city overwrite this value with "3"
        // before opening.
        prefs.setString("cityId", "1");
        prefs.setString("location_city", "北京");
    }

    @After
    public void tearDown() {
        // destroyed forms leave the event bus
        for (ActivityController<CoachTruckPublishActivity> controller : opened) controller.pause().stop().destroy();
        server.stop();
        User.clearUserData();
    }

    private void open() throws Exception {
        start(CoachTruckPublishActivity.VehicleType.COACH);
        // Waits until the form has filled the contact and the top tip, so it has loaded before any
        // field is set.
        await(() -> text(R.id.et_contact).length() > 0 && text(R.id.tv_top_tips).length() > 0);
    }

    /** Opens a new post of the vehicle type from the workbench. */
    private void start(CoachTruckPublishActivity.VehicleType type) {
        // WORKBENCH opens a new post. The edit test uses MODIFY with a postId instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachTruckPublishActivity.class)
                .putExtra("vehicleType", type)
                .putExtra("enterType", ICommonPublish.EnterType.WORKBENCH);
        ActivityController<CoachTruckPublishActivity> controller = Robolectric.buildActivity(CoachTruckPublishActivity.class, intent);
        opened.add(controller);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        activity = controller.setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the field, then answers the screen it starts. */
    private void pick(int id, String extra, java.io.Serializable value) {
        // The click must start a screen for a result. Otherwise getNextStartedActivityForResult
        // returns null and the next line fails.
        activity.findViewById(id).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        // Delivers the answer to the form under the request code of the screen it started.
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(extra, value));
    }

    private void fillForm() throws Exception {
        BrandListBean.BrandBean brand = new BrandListBean.BrandBean();
        brand.setBrandName("宇通");
        // Sent to the server as brand|101, while the form shows the brand name.
        brand.setBrandValue("101");
        pick(R.id.tv_brand_coach_truck, "brandData", brand);
        SelectListItemVo color = new SelectListItemVo();
        color.setName("白色");
        // The color's data "11" is posted as cheshenyanse|11, and the name is what the form shows.
        color.setData("11");
        pick(R.id.tv_vehicle_color, "resultVo", color);
        // first registration: four years back, January (the wheels' first month)
        activity.findViewById(R.id.tv_register_license_date).performClick();
        ((WheelView) dialog().findViewById(R.id.pickerOne)).setCurrentItem(4);
        tapDialog("完成");
        type(R.id.et_drive_mileage, "12.5");
        type(R.id.et_price, "30");
        type(R.id.et_add_explain, "一直跑长途客运，车况良好");
    }

    @Test
    public void aPriceThatIsNoNumberIsRefused() throws Exception {
        open();
        fillForm();
        // "." is not empty but is not a number, so the price rule refuses it.
        type(R.id.et_price, ".");
        activity.findViewById(R.id.bt_publish).performClick();
        assertEquals("价格不能为0，最多3位整数和2位小数", toastText());
    }

    @Test
    public void aFilledCoachFormIsPublishedWithItsFieldsAndDerivedExpiries() throws Exception {
        open();
        assertEquals("发布客车", text(R.id.tv_title));
        assertEquals("北京", text(R.id.tv_publish_city));
        assertEquals("13812345678", text(R.id.et_phone));
        assertEquals("今天在该城市还可免费发布5条信息", text(R.id.tv_top_tips));

        activity.findViewById(R.id.bt_publish).performClick();
        // Publishing an empty form fails first on the brand.
        assertEquals("请选择品牌", toastText());
        fillForm();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        boolean january = now.get(Calendar.MONTH) == 0;
        assertEquals((year - 4) + "年1月", text(R.id.tv_register_license_date));
        // an even age inspects this year while January is still ahead, else in two years; insurance renews in January
        assertEquals((january ? year : year + 2) + "年1月", text(R.id.tv_annual_survey_expire));
        assertEquals((january ? year : year + 1) + "年1月", text(R.id.tv_SALI_expire));

        activity.findViewById(R.id.bt_publish).performClick();
        await(() -> dialogText().contains("发布成功"));
        tapDialog("确定");
        assertTrue(activity.isFinishing());
        // The server keeps the post under infoid 10000, and get reads back what was sent.
        String post = get(server.url() + "/publish/info?infoid=10000");
        // Fields are posted as key|value joined by $. chexi and carchexing stay empty because only
        // a brand was picked. With the current year Y, buytime is Y-4 and shangpaiyuefen is 1.
        assertTrue(post, post.contains("brand|101$chexi|$carchexing|$rundistance|12.5$buytime|" + (year - 4)
                + "$shangpaiyuefen|1$goblianxiren|王先生$minprice|30$cheshenyanse|11$cjshijian|"));
        // The test expects these two keys to carry these values even though fillForm never sets
        // them.
        assertTrue(post, post.contains("$baoyang|515674$shiguqk|515713"));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAndSentWithThePost() throws Exception {
        open();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×30 PNG is written to the cache as the album picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalImage image = new LocalImage();
        image.path = picture.getPath();
        ArrayList<LocalImage> album = new ArrayList<>();
        album.add(image);
        // The album answer is passed straight to onActivityResult with the request and result
        // codes the form accepts, and the picked images go under the dataList extra.
        shadowOf(activity).callOnActivityResult(991, 51201, new Intent().putExtra("dataList", album));
        final CarPublishSelectView pictures = activity.findViewById(R.id.select_picture_view);
        // The upload runs in the background, so the test polls until the first picture reports
        // success.
        await(() -> pictures.getPictureData().get(0).uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD);
        String url = pictures.getPictureData().get(0).networkUrl;
        // A PNG was uploaded, yet the returned address is expected to end in 32 hex characters and
        // .jpg.
        assertTrue(url, url.matches("https://pic\\.cdn\\.example/p1/big/[0-9a-f]{32}\\.jpg"));

        fillForm();
        activity.findViewById(R.id.bt_publish).performClick();
        await(() -> dialogText().contains("发布成功"));
        // the server gets the picture's path on the picture host
        String post = get(server.url() + "/publish/info?infoid=10000");
        assertTrue(post, post.contains("\"pic\":\"" + url.substring("https://pic.cdn.example".length()) + "|\""));
    }

    @Test
    public void eachAnswerOfThePublishServerLeadsToItsDialog() throws Exception {
        open();
        fillForm();
        // Numbers ending in 07 and 08 draw the restricted and arrears dialogs. Each dialog is
        // tapped away before the next publish.
        publishAs("13900000007");
        assertEquals("该手机号发布受限，请联系客服|我知道了", dialogText());
        tapDialog("我知道了");
        publishAs("13900000008");
        assertEquals("您的账户已欠费，请充值后发布|我知道了", dialogText());
        tapDialog("我知道了");

        // an unhandled contact is verified, then the form publishes again by itself
        publishAs("13900000034");
        assertTrue(dialogText(), dialogText().contains("手机号13900000034尚未验证"));
        // Tapping 验证 verifies the number, and the form then publishes without another tap.
        tapDialog("验证");
        await(() -> dialogText().contains("发布成功"));
        dialog().dismiss();

        // a city where posting costs: the pay stand-in answers unpaid
        moveTo("11");
        publishAs("13812345678");
        assertTrue(dialogText(), dialogText().startsWith("发布该信息需支付20.00元"));
        tapDialog("去支付");
        assertTrue(dialogText(), dialogText().startsWith("支付结果处理中"));
        dialog().dismiss();

        // identity through Zhima opens its page with the post's order
        moveTo("12");
        // In city 12 the form answers with an identity-check dialog that carries the post's order
        // id.
        publishAs("13812345678");
        tapDialog("去认证");
        Intent zmrz = shadowOf(activity).getNextStartedActivity();
        assertEquals(CSTCarPublishZMRZActivity.class.getName(), zmrz.getComponent().getClassName());
        assertEquals("Z10002", ((ZMRZInfoBean) zmrz.getSerializableExtra("zmrzInfo")).getOrderId());

        // giving the identity check up closes the form
        moveTo("10");
        publishAs("13812345678");
        tapDialog("放弃");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCityWherePostingIsBlockedClosesTheFormAfterItsNote() throws Exception {
        // With city 3 the note appears as soon as the form opens, before any publish.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setString("cityId", "3");
        open();
        await(() -> dialogText().contains("暂不能发布"));
        assertEquals("暂不能发布|您的账号在该城市的发帖资格已到上限\n请明天再来\n|确定", dialogText());
        tapDialog("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTruckPostIsCheckedInTheTruckCity() throws Exception {
        // The passenger-car and truck accounts have different cities. The city preference stays at
        // 1, yet a truck post is checked against city 3 and blocked.
        User.getInstance().setPassengercar(cities("1"));
        User.getInstance().setTruck(cities("3"));
        start(CoachTruckPublishActivity.VehicleType.TRUCK);
        await(() -> dialogText().contains("暂不能发布"));
    }

    private static VipInfo cities(String cityId) {
        VipInfo info = new VipInfo();
        // Copied into an ArrayList, so the list can still be changed after it is stored.
        info.setDispcityList(new ArrayList<>(java.util.Collections.singletonList(cityId)));
        return info;
    }

    @Test
    public void aPostIsEditedInACityClosedToNewPosts() throws Exception {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setString("cityId", "3");
        // MODIFY with postId 9001 makes the form load that post's values instead of starting
        // empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoachTruckPublishActivity.class)
                .putExtra("vehicleType", CoachTruckPublishActivity.VehicleType.COACH)
                .putExtra("enterType", ICommonPublish.EnterType.MODIFY).putExtra("postId", "9001");
        ActivityController<CoachTruckPublishActivity> controller = Robolectric.buildActivity(CoachTruckPublishActivity.class, intent);
        opened.add(controller);
        activity = controller.setup().get();
        await(() -> text(R.id.tv_brand_coach_truck).length() > 0);
        assertEquals("宇通 ZK6122", text(R.id.tv_brand_coach_truck));
        assertEquals("38", text(R.id.et_price));
        assertEquals("2025年3月", text(R.id.tv_annual_survey_expire));
        // the certify check of an edit (isadd 0) has answered by now
        final long until = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > until);
        assertEquals("", dialogText());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aSavedDraftFillsANewForm() throws Exception {
        open();
        fillForm();
        // A saved draft also closes the form, so open() starts a fresh one.
        activity.findViewById(R.id.bt_save_draft).performClick();
        assertEquals("保存草稿成功", toastText());
        assertTrue(activity.isFinishing());

        open();
        activity.findViewById(R.id.header_right_text).performClick();
        // The draft list is started with request 2099, and its answer comes back with result code
        // 2098 and the draft under draftData.
        ShadowActivity.IntentForResult drafts = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2099, drafts.requestCode);
        // Reads the draft box directly. Exactly one draft must be in it, the one just saved.
        car.wuba.saas.publish.actions.DraftAction box = new car.wuba.saas.publish.actions.DraftAction(4293);
        assertEquals(1, box.getDrafts().size());
        shadowOf(activity).receiveResult(drafts.intent, 2098,
                new Intent().putExtra("draftData", box.getDrafts().get(0)));
        // The brand name, color, mileage and note return from the draft.
        assertEquals("宇通", text(R.id.tv_brand_coach_truck));
        assertEquals("白色", text(R.id.tv_vehicle_color));
        assertEquals("12.5", text(R.id.et_drive_mileage));
        assertEquals("一直跑长途客运，车况良好", text(R.id.et_add_explain));
    }

    /**
     * Answers the city picker under request code 11 with an id and name map, as if a city had been
     * chosen.
     */
    private void moveTo(String cityId) {
        HashMap<String, String> city = new HashMap<>();
        city.put("id", cityId);
        city.put("name", "城市" + cityId);
        shadowOf(activity).callOnActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("city_out", city));
    }

    /**
     * Waits until any dialog shows. A dialog still open from an earlier step would end the wait at
     * once, so each step taps or dismisses its dialog first.
     */
    private void publishAs(String phone) throws Exception {
        type(R.id.et_phone, phone);
        activity.findViewById(R.id.bt_publish).performClick();
        await(() -> !dialogText().isEmpty());
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes next() return the whole body as one token. An empty body makes
        // next() throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
