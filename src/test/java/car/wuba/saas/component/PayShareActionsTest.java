/*
 * Posts the pay and share actions to a HybridPage and checks what their callbacks get. A pay call
 * replies unpaid unless Pay58.answerNextWith has set the SDK's answer for the next call. Sharing
 * answers once when it starts. The platform is then picked in the dialog it shows, and the result
 * of that pick comes as a second reply.
 */
package car.wuba.saas.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;


import com.pay58.sdk.api.Pay58;
import com.pay58.sdk.common.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The pay and share actions, through the pay SDK and ShareSDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayShareActionsTest {

    @Test
    public void payAnswersUnpaidUnlessTheSdkReportsItPaid() {
        HybridPage page = new HybridPage("https://m.example.com/vip");
        // payOrderData is a JSON string nested in the request, not an object.
        String pay = "{\"callback\":\"onPay\",\"payOrderData\":\"{\\\"orderId\\\":\\\"880001\\\",\\\"orderMoney\\\":\\\"99.00\\\"}\"}";
        page.post("/CSTNativeFunctionPay", pay);
        // With no answer set, the pay replies result 1, unpaid.
        assertEquals("javascript:onPay({\"result\":1})", page.lastJs());

        // Sets the SDK's answer for the next pay only, which then replies result 0.
        Pay58.answerNextWith(PayResult.SUCCESS);
        page.post("/CSTNativeFunctionPay", pay);
        assertEquals("javascript:onPay({\"result\":0})", page.lastJs());
    }

    @Test
    public void shareReportsStartThenTheOutcome() {
        HybridPage page = new HybridPage("https://m.example.com/car/1001");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is registered with the shadow package manager so the share finds it
        // installed.
        shadowOf(page.activity.getPackageManager()).installPackage(wechat);
        List<String> replies = new ArrayList<>();

        page.post("/newShare", "{\"callback\":\"onShare\",\"type\":\"web\",\"title\":\"大众 朗逸\",\"url\":\"https://m.example/car/1001\","
                + "\"platforms\":[{\"pName\":\"Wechat\",\"pTitle\":\"微信好友\"}]}");
        // The reply is taken right after the post, before the dialog is touched, so it is the
        // start notice.
        replies.add(page.lastJs());
        // Idling the main looper lets the share dialog show before its grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(car.wuba.saas.share.R.id.contentLayout);
        // The grid's first cell is the only platform offered, Wechat.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        replies.add(page.lastJs());

        // The first reply is state "0" for the start; the second is state "1" and names the
        // platform picked.
        assertTrue(replies.get(0), replies.get(0).startsWith("javascript:onShare({") && replies.get(0).contains("\"state\":\"0\""));
        assertTrue(replies.get(1), replies.get(1).contains("\"state\":\"1\"") && replies.get(1).contains("\"platform\":\"Wechat\""));
    }
}
