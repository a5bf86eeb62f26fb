/*
 * Drives ShareDialog on a plain activity. With no chat app installed, a tap only toasts and closes
 * the sheet. After a package under the chat app's name is installed, a timeline tap makes the SDK
 * start that app with the web page message in the intent extras. Results come back as broadcasts
 * through sendShareResult and reach the callback set with setShareCallBack.
 */
package com.dortefen.ercar.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dortefen.ercar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The share sheet hands a web page message to the chat app through its SDK, and reports the app's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharesTheCarPageToChatAndTimeline() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog share = new ShareDialog(activity);
        List<Integer> results = new ArrayList<>();
        // Results are collected in arrival order so that both broadcasts can be checked with one
        // assert.
        share.setShareCallBack(results::add);
        // The third argument is empty, yet the message sent later still carries non-empty
        // thumbnail data.
        share.setShareData("丰田 RAV4 2014款", "2014年 / 11.4万公里 10.2万", "", "https://m.example/car/41006?from=share&local=304");

        // no chat app on the phone
        share.show();
        // The sheet is read once and reused after the second show, so both shows use this same
        // Dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_ll_weixin).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.tencent.mm";
        // Installing a PackageInfo in the shadow package manager is what lets the dialog find the
        // chat app this time.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chat);
        share.show();
        sheet.findViewById(R.id.share_ll_friend).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the SDK's request to the chat app: the car page as a web page message to the timeline (scene 1), with a thumbnail
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        Bundle message = sent.getExtras();
        assertEquals("https://m.example/car/41006?from=share&local=304", message.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("丰田 RAV4 2014款", message.getString("_wxobject_title"));
        assertEquals("2014年 / 11.4万公里 10.2万", message.getString("_wxobject_description"));
        assertEquals(1, message.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(message.getByteArray("_wxobject_thumbdata").length > 0);
        assertFalse(sheet.isShowing());

        // the chat app's answer comes back as a broadcast: OK is 0 and cancel 2 for the caller
        ShareDialog.Companion.sendShareResult(activity, ShareDialog.RESULT_SHARE_OK);
        ShareDialog.Companion.sendShareResult(activity, ShareDialog.RESULT_SHARE_CANCEL);
        // The broadcasts are delivered on the main looper, so it is idled before the results are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // OK arrives as 0 and cancel as 2, in the order they were sent.
        assertEquals(List.of(0, 2), results);
    }
}
