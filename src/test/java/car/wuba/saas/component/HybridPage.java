package car.wuba.saas.component;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.core.webview.RealWebview;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.utils.BCJsObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

/** A hybrid page under test: the container opened at a URL, played by calling what the page's script calls. */
final class HybridPage {
    final ActivityController<HBActivity> controller;
    final HBActivity activity;
    final RealWebview web;

    HybridPage(String url) {
        this(new Intent(RuntimeEnvironment.getApplication(), HBActivity.class).putExtra(
                HBActivity.EXTRA_PAGE_JUMP_BEAN, JSON.toJSONString(
                        HBActivity.generatePageJumpBean(url, null, new HashMap<String, String>(), 0, ""))));
    }

    /** The page an HBActivity intent opens. */
    HybridPage(Intent intent) {
        controller = Robolectric.buildActivity(HBActivity.class, intent).setup();
        activity = controller.get();
        web = activity.fragment.getCrazyWebView().getRealWebView();
    }

    /** The page's script calling bcesc.postMessage("bcesc://handlejs/<path>?query=<json>"). */
    void post(String path, String json) {
        ShadowWebView shadow = shadowOf(web);
        ((BCJsObject) shadow.getJavascriptInterface("bcesc")).postMessage(
                "bcesc://handlejs" + path + "?query=" + Uri.encode(json));
        ShadowLooper.idleMainLooper();
    }

    /** The last script the bridge wrote into the page (the javascript: URL). */
    String lastJs() {
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastLoadedUrl();
    }
}
