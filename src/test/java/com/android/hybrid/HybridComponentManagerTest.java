/*
 * Shows the hybrid dialog, multi-button, picker, loading and toast components in a support
 * FragmentActivity and checks what reaches the registered OnHybridActionExecutor. Components are
 * built either from JSON protocols parsed with fastjson or from DialogProtocolBuilder, then shown
 * through a FragmentManager. Every tap is formatted as "tag click callback data" into the taps
 * list. Because HybridComponentManager is obtained through getInstance, screen() registers the
 * executor before each test and the @After method unregisters it, so no executor carries over to
 * the next test.
 */
package com.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.hybrid.protocol.PickerProtocol;
import com.android.hybrid.protocol.builder.DialogProtocolBuilder;
import com.android.hybrid.view.component.DialogComponent;
import com.android.hybrid.view.component.LoadingComponent;
import com.android.hybrid.view.component.MultipleComponent;
import com.android.hybrid.view.component.PickerComponent;
import com.android.hybrid.view.component.ToastComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The hybrid components hand their taps to the executor registered with HybridComponentManager. */
@RunWith(RobolectricTestRunner.class)
public class HybridComponentManagerTest {
    /**
     * One entry per executor call, in tap order.
     */
    private final List<String> taps = new ArrayList<>();

    @After
    public void unregister() {
        // The manager comes from getInstance, so an executor left registered would also receive
        // taps from later tests.
        HybridComponentManager.getInstance().unRegisterHybridActionExecutor();
    }

    private FragmentManager screen() {
        // Registers before the activity is created, so the first component shown already has its
        // executor.
        HybridComponentManager.getInstance().registerHybridActionExecutor(new OnHybridActionExecutor() {
            @Override
            public void onExecute(DialogFragment fragment, String tag, String click, String callback, String data) {
                taps.add(tag + " " + click + " " + callback + " " + data);
            }
        });
        return Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
    }

    private static Dialog shown() {
        // Showing a dialog fragment is posted, so the looper is idled before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void dialogsReportTheTappedButton() {
        FragmentManager fm = screen();
        // View type 2 gives two buttons. The second is the positive one and carries the click
        // name, data URL and callback reported below.
        DialogComponent.newHybridDialog(JSON.parseObject("{\"callback\":\"onDlg\",\"viewType\":\"2\",\"elements\":{"
                + "\"button\":{\"firstBtn\":{\"text\":\"取消\",\"click\":\"cancel\"},"
                + "\"secondBtn\":{\"text\":\"去认证\",\"click\":\"startWebView\",\"data\":\"https://m.example/certify\"}}}}",
                com.android.hybrid.protocol.DialogProtocol.class)).showView(fm);
        shown().findViewById(car.wuba.saas.ui.R.id.positive).performClick();

        // a dialog the app builds itself names no actions: its taps carry none
        MultipleComponent.newHybridDialog(DialogProtocolBuilder.newBuilder().setViewType(Common.ViewType.TYPE_THREE)
                .setTitleBtnText("发布").setFirstBtnText("取消", null).setSecondBtnText("保存", null)
                .setThirdBtnText("发布", "#FF552E").build()).showView(fm);
        Dialog three = shown();
        assertEquals("发布", ((TextView) three.findViewById(car.wuba.saas.ui.R.id.natural)).getText().toString());
        three.findViewById(car.wuba.saas.ui.R.id.natural).performClick();

        // The builder-made dialog reports an empty click, a null callback and empty data, which is
        // why its entry reads "dialog  null " with a double space.
        assertEquals("[dialog startWebView onDlg https://m.example/certify, dialog  null ]", taps.toString());

        // no view type: one button
        DialogComponent.newHybridDialog(JSON.parseObject("{\"callback\":\"onTip\",\"elements\":{\"button\":{"
                + "\"firstBtn\":{\"text\":\"知道了\",\"click\":\"cancel\"}}}}", com.android.hybrid.protocol.DialogProtocol.class)).showView(fm);
        // Without a viewType only one button is shown, so the positive button is gone.
        assertEquals(View.GONE, shown().findViewById(car.wuba.saas.ui.R.id.positive).getVisibility());
    }

    @Test
    public void pickerReportsTheChosenOptionsAndLoadingAndToastFollowTheirState() {
        FragmentManager fm = screen();
        // Options are two levels deep: each city holds its own district options.
        PickerComponent.newHybridPicker(JSON.parseObject("{\"callback\":\"onPick\",\"viewType\":\"2\",\"elements\":{"
                + "\"button\":{\"text\":\"确定\",\"click\":\"confirm\"}},\"data\":{\"paramname\":\"city\",\"option\":["
                + "{\"text\":\"北京\",\"value\":\"1\",\"option\":[{\"text\":\"朝阳\",\"value\":\"11\"}]},"
                + "{\"text\":\"上海\",\"value\":\"2\",\"option\":[{\"text\":\"浦东\",\"value\":\"21\"}]}]}}",
                PickerProtocol.class)).showView(fm);
        shown().findViewById(car.wuba.saas.ui.R.id.confirmBtn).performClick();
        // The chosen first option of each column is sent as a JSON array of text and value only;
        // the nested option list of "北京" is left out.
        assertEquals("[pickerView confirm onPick [{\"text\":\"北京\",\"value\":\"1\"},{\"text\":\"朝阳\",\"value\":\"11\"}]]",
                taps.toString());
        // a single column with no options: the page gets an empty choice
        PickerComponent.newHybridPicker(JSON.parseObject("{\"callback\":\"onPick\",\"viewType\":\"1\",\"data\":{\"option\":[]}}",
                PickerProtocol.class)).showView(fm);
        shown().findViewById(car.wuba.saas.ui.R.id.confirmBtn).performClick();
        // With no options the confirm tap still reaches the executor, with an empty array as data.
        assertEquals("pickerView confirm onPick []", taps.get(1));

        LoadingComponent.showLoading(fm);
        Dialog loading = shown();
        LoadingComponent.dismissLoading(fm);
        ShadowLooper.idleMainLooper();
        // Dismissal is posted as well, so the looper is idled before the check.
        assertFalse(loading.isShowing());

        ToastComponent.showErrorToast(Robolectric.setupActivity(FragmentActivity.class), "网络错误");
        assertEquals("网络错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ToastComponent.showSuccessToast(Robolectric.setupActivity(FragmentActivity.class), "");
        // The success toast with an empty message is not shown, so the error toast is the only one
        // counted.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
