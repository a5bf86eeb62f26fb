/*
 * Shows each dialog from the UI kit, the QR dialog and the action sheet, and checks the text they
 * display and how they answer taps. The alert dialogs all report through
 * AlertBaseDialog.OnDialogClickListener. The record helper makes listeners that write
 * "name:viewId" into the shared clicks list and dismiss the dialog, so the order of that list is
 * the order of the taps. The picker tests drag WheelView with hand-timed touch events and read the
 * settled item, and the tags the wheel keeps on itself, afterwards. The phone test advances the
 * main looper clock to follow the resend countdown.
 */
package car.wuba.saas.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import car.wuba.saas.component.model.HbSelectDataBean;
import car.wuba.saas.component.view.sheet.ActionSheetDialog;
import car.wuba.saas.component.view.sheet.MenuListener;
import car.wuba.saas.ui.R;
import car.wuba.saas.ui.dialogs.listener.PickerScrollListener;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;
import car.wuba.saas.ui.dialogs.parts.GoldenDialog;
import car.wuba.saas.ui.dialogs.parts.ImageVerifyDialog;
import car.wuba.saas.ui.dialogs.parts.LoadingDialog;
import car.wuba.saas.ui.dialogs.parts.MultipleDialog;
import car.wuba.saas.ui.dialogs.parts.PhoneDialog;
import car.wuba.saas.ui.dialogs.parts.PickerDialog;
import car.wuba.saas.ui.widgets.VerifyCodeButton;
import car.wuba.saas.ui.widgets.wheelview.WheelView;
import car.wuba.saas.ui.widgets.wheelview.adapters.ArrayWheelAdapter;

import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.dialog.QRCodeDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UI kit's dialogs show with their layouts and answer their buttons as the modules use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Rebuilt by setUp before every test, so dialogs never outlive their test's activity.
     */
    private Activity activity;
    /**
     * Filled only by listeners from record, in tap order.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * The dismiss here is what closes the alert dialogs in these tests; asserting the dialog is
     * hidden after a click relies on it.
     */
    private AlertBaseDialog.OnDialogClickListener record(final String name) {
        return new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                clicks.add(name + ":" + view.getId());
                dialog.dismiss();
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertDialogsShowTheirTextAndAnswerTheirButtons() {
        GeneralDialog general = new GeneralDialog(activity);
        general.setTitle("删除");
        general.setContent(new SpannableString("确定删除这张图片吗？"));
        general.setNegativeButton("取消", record("general"));
        // An empty label hides the positive button, so the "never" listener can't be reached; its
        // absence from clicks checks that.
        general.setPositiveButton("", record("never"));
        general.show();
        idle();
        Dialog shown = general.getDialog();
        assertTrue(shown.isShowing());
        assertEquals("确定删除这张图片吗？", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        // one button left: no divider between buttons
        assertEquals(View.GONE, shown.findViewById(R.id.positive).getVisibility());
        // The divider between buttons is hidden when only one button is left.
        assertEquals(View.GONE, shown.findViewById(R.id.btnDivider).getVisibility());
        shown.findViewById(R.id.negative).performClick();
        assertFalse(shown.isShowing());

        GoldenDialog golden = new GoldenDialog(activity);
        golden.setPositiveButton("去认证", record("golden"));
        golden.show();
        golden.getDialog().findViewById(R.id.positive).performClick();

        MultipleDialog multiple = new MultipleDialog(activity);
        // Only the natural button gets text here. Clearing positive and negative still leaves
        // viewDivider visible.
        multiple.setNaturalButton("稍后", record("multiple"));
        multiple.setPositiveButton("", null);
        multiple.setNegativeButton("", null);
        multiple.show();
        assertEquals(View.VISIBLE, multiple.getDialog().findViewById(R.id.viewDivider).getVisibility());
        multiple.getDialog().findViewById(R.id.natural).performClick();

        ImageVerifyDialog verify = new ImageVerifyDialog(activity);
        verify.setPositiveClickListener("提交", record("verify"));
        verify.show();
        ((EditText) verify.getDialog().findViewById(R.id.inputET)).setText("x7Kp");
        // The error text is set after typing, and the entered text is still readable after the
        // positive click dismisses the dialog.
        verify.setErrorText("验证码错误");
        assertEquals(View.VISIBLE, verify.getDialog().findViewById(R.id.errorTV).getVisibility());
        verify.getDialog().findViewById(R.id.positive).performClick();
        assertEquals("x7Kp", verify.getInputText());

        // One entry per tap in order, each keyed by the id of the view that was clicked; no
        // "never" entry appears.
        assertEquals("[general:" + R.id.negative + ", golden:" + R.id.positive + ", multiple:" + R.id.natural
                + ", verify:" + R.id.positive + "]", clicks.toString());

        LoadingDialog loading = new LoadingDialog(activity);
        loading.setLoadingText("上传中");
        loading.show();
        assertTrue(loading.getDialog().isShowing());
        assertEquals("上传中", ((TextView) loading.getDialog().findViewById(R.id.tvmessage)).getText().toString());
        // dimiss is the method name as LoadingDialog declares it.
        loading.dimiss();
        assertFalse(loading.getDialog().isShowing());
    }

    @Test
    public void qrCodeDialogClosesBeforeItsListenerRuns() {
        final QRCodeDialog dialog = new QRCodeDialog(activity);
        dialog.setTitle("上传成功");
        dialog.setMessage("请在电脑上查看");
        // Starts true, so the test also fails if the listener is never called.
        final boolean[] showingInListener = {true};
        dialog.setConFirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingInListener[0] = dialog.getDialog().isShowing();
            }
        });
        dialog.show();
        // The QR dialog's ids come from the media module's R class, not the UI kit's.
        assertEquals("请在电脑上查看", ((TextView) dialog.getDialog().findViewById(car.wuba.saas.media.R.id.tv_message)).getText().toString());
        dialog.getDialog().findViewById(car.wuba.saas.media.R.id.tv_confirm).performClick();
        assertFalse(showingInListener[0]);
    }

    @Test
    public void actionSheetHandsBackThePickedOptionWithParamnameAndCallback() {
        // The parsed bean gives the sheet a title, a paramname and two options. The callback sits
        // at the top level, outside data.
        HbSelectDataBean bean = JSON.parseObject("{\"type\":\"2\",\"isfirstlevel\":true,\"callback\":\"onColor\","
                + "\"data\":{\"title\":\"车身颜色\",\"paramname\":\"color\",\"option\":[{\"text\":\"白色\"},{\"text\":\"黑色\"}]}}",
                HbSelectDataBean.class);
        final List<String> got = new ArrayList<>();
        ActionSheetDialog sheet = new ActionSheetDialog(activity, bean);
        sheet.setMenuListener(new MenuListener() {
            @Override
            public void onItemSelected(int which, HbSelectDataBean.SelectDataBean option) {
                // Each picked option carries the paramname from data and the top-level callback,
                // which is why the expected entry is "1:黑色:color:onColor".
                got.add(which + ":" + option.getText() + ":" + option.getParamname() + ":" + option.getCallback());
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }

            @Override
            public void saveHybridBaseParamBean(HbSelectDataBean.SelectDataBean option) {
            }
        });
        sheet.show();
        idle();
        assertEquals("车身颜色", ((TextView) sheet.findViewById(R.id.ui_header_title)).getText().toString());
        ListView list = sheet.findViewById(car.wuba.saas.component.R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is "黑色"; the picked index is passed on unchanged as which.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // A second of looper time lets any posted dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[1:黑色:color:onColor]", got.toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void phoneDialogCountsDownAfterSendAndStopsWhenDismissed() {
        final PhoneDialog dialog = new PhoneDialog(activity);
        dialog.setPhoneText("13800001111");
        // The send listener only starts the timer; the countdown is driven by the main looper
        // clock.
        dialog.setSendButtonClick(new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog d, View v) {
                dialog.startTimer();
            }
        });
        dialog.show();
        VerifyCodeButton send = dialog.getDialog().findViewById(R.id.verifyBtn);
        assertEquals("验证码将发送至 13800001111", ((TextView) dialog.getDialog().findViewById(R.id.phone_tv)).getText().toString());
        assertEquals("13800001111", dialog.getPhoneTest());

        send.performClick();
        // The button is disabled as soon as the click runs, before any time passes.
        assertFalse(send.isEnabled());
        // 20.5 s after the click the label reads "39秒". 41 s later, 61.5 s in all, the button is
        // enabled again with its default text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20500));
        assertEquals("39秒", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialog.dimiss();
        idle();
        // After a second send, dismissing the dialog 5 s in leaves the button enabled, so
        // dismissal ends the running countdown.
        assertTrue(send.isEnabled());
    }

    /** Drags a wheel by distance pixels, slowly enough not to fling, then lets it settle. */
    private static void drag(WheelView wheel, int distance) {
        // The down event lands in the wheel's vertical middle, at half its height.
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves, each a quarter of the distance and 1 s apart, keep the velocity low
            // enough that the release does not start a fling.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 10, y + distance * i / 4f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 10, y + distance, 0));
        // Two seconds of looper time let the wheel finish settling onto the nearest item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pickerWheelSettlesOnTheNearestItemAndRefillsTheNextWheel() {
        // Indexed by the first wheel's current item: year index 2 gives the list "5月", "6月", "7月".
        final String[][] months = {{"1月", "2月"}, {"3月"}, {"5月", "6月", "7月"}};
        PickerDialog<String> picker = new PickerDialog<>(activity);
        // CONNECT mode with view type 2 shows two linked wheels; day has no wheel, so it comes
        // back null.
        picker.setPickerMode(PickerDialog.PickerMode.CONNECT);
        picker.setViewType(2);
        picker.setFirstPickerAdapter(new ArrayWheelAdapter<>(activity, new String[]{"2019", "2020", "2021"}));
        picker.setSecondPickerAdapter(new ArrayWheelAdapter<>(activity, months[0]));
        // Starts the second wheel on "2月", index 1.
        picker.setSecondCurrentItem(1);
        picker.setFirstPickerConnect(new PickerScrollListener() {
            @Override
            public void onConnectNextPicker(WheelView pre, WheelView next) {
                // Refills the second wheel with the months of the year now selected on the first.
                next.setViewAdapter(new ArrayWheelAdapter<>(next.getContext(), months[pre.getCurrentItem()]));
            }
        });
        final List<String> got = new ArrayList<>();
        picker.setOnPickerSelectedListener(new PickerDialog.OnPickerSelectedListener<String>() {
            @Override
            public void onSelected(Dialog dlg, String year, String month, String day) {
                got.add(year + "/" + month + "/" + day);
            }
        });
        picker.show();
        idle();
        WheelView first = picker.getDialog().findViewById(R.id.pickerOne);
        // Takes a fifth of the wheel's height as one row, assuming five visible rows; the assert
        // guards against a wheel that was never laid out.
        int row = first.getHeight() / 5;
        assertTrue(row > 0);

        // 1.6 rows up: past half of the second row, so it settles two items on
        drag(first, -row * 16 / 10);
        assertEquals(2, picker.getFirstCurrentItem());
        // After settling, the wheel tags itself with the selected item and with scrolling state
        // false.
        assertEquals(2, first.getTag(R.id.ui_picker_selected_item));
        assertEquals(false, first.getTag(R.id.ui_picker_scrolling_state));
        // Recorded as "2021/6月/null": the refilled second wheel kept index 1, which is "6月" in
        // months[2].
        picker.getDialog().findViewById(R.id.confirmBtn).performClick();

        // 1.4 rows down: one item back; the second wheel now holds one month, its index kept in range
        drag(first, row * 14 / 10);
        assertEquals(1, picker.getFirstCurrentItem());
        // months[1] has only "3月", so index 1 is brought back to 0.
        assertEquals(0, picker.getSecondCurrentItem());
        picker.getDialog().findViewById(R.id.confirmBtn).performClick();

        // dragging past the first item holds the wheel there
        drag(first, row * 5);
        // A drag of five rows down from item 1 stops at item 0. The second wheel keeps index 0 in
        // months[0], which gives "2019/1月".
        assertEquals(0, picker.getFirstCurrentItem());
        picker.getDialog().findViewById(R.id.confirmBtn).performClick();
        assertEquals("[2021/6月/null, 2020/3月/null, 2019/1月/null]", got.toString());
    }

    @Test
    public void pickerColumnsAreIndependentUnlessConnected() {
        PickerDialog<String> picker = new PickerDialog<>(activity);
        picker.setFirstPickerAdapter(new ArrayWheelAdapter<>(activity, new String[]{"a", "b"}));
        // Throws if called; the picker is not in CONNECT mode, so a drag must never reach this
        // listener.
        PickerScrollListener listener = new PickerScrollListener() {
            @Override
            public void onConnectNextPicker(WheelView pre, WheelView next) {
                throw new AssertionError("not connected");
            }
        };
        picker.setFirstPickerConnect(listener);
        picker.show();
        idle();
        WheelView first = picker.getDialog().findViewById(R.id.pickerOne);
        drag(first, -first.getHeight() / 5);
        // One row up moves the single wheel from "a" to "b".
        assertEquals(1, picker.getFirstCurrentItem());
        assertEquals(false, first.getTag(R.id.ui_picker_scrolling_state));
    }
}
