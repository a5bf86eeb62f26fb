/*
 * Drives MultiShareProxy end to end under Robolectric. Each test builds a ShareEntity from a share
 * way and a list of platform names, opens the share panel, clicks a grid cell and reads back what
 * the callback received. The helpers must run in the order share, then panel, then click, because
 * the dialog and its grid cells only exist after the main looper has been idled. Recorder turns
 * every callback into one string, so a whole outcome compares as a list such as "[fail 分享失败]". A
 * support FragmentActivity and a plain Activity are both covered, and the test looks up
 * ShareV4Fragment in the first and ShareFragment in the second.
 */
package car.wuba.saas.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import car.wuba.saas.share.callback.DefaultShareCallback;
import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.proxy.MultiShareProxy;
import car.wuba.saas.share.view.fragment.ShareFragment;
import car.wuba.saas.share.view.fragment.ShareV4Fragment;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MultiShareProxy opens the share panel, a platform is picked, the ShareSDK stand-in answers the callback. */
@RunWith(RobolectricTestRunner.class)
public class MultiShareProxyTest {

    @Test
    public void aWebPageSharedToWechatReportsSuccess() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        // DefaultShareCallback is used here instead of Recorder, so success can only be observed
        // through the toast it shows.
        new MultiShareProxy().share(activity, entity("web", "Wechat", "QQ", "CopyUrl"), DefaultShareCallback.get(activity));
        RecyclerView grid = panel();
        // Titles come out in the order of the platform list, mapped by entity() from the platform
        // names to the labels shown.
        assertEquals("[微信好友, QQ好友, 复制链接]", titles(grid).toString());
        // Position 0 is the Wechat cell, because it was passed first.
        click(grid, 0);

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A finished share also dismisses the dialog and removes the panel's fragment, so a later
        // share starts clean.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ShareV4Fragment.class.getName()));
    }

    @Test
    public void aShareFailsWithoutTheClientAppOrTheShareWay() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // With no client installed, Wechat and QZone fail before sharing. QQ with a web page
        // expects the generic cause rather than an install message.
        assertEquals("[fail 请安装微信客户端进行分享]", share(activity, "web", "Wechat"));
        assertEquals("[fail 请安装QQ客户端进行分享]", share(activity, "image", "QZone"));
        assertEquals("[fail 分享失败]", share(activity, "web", "QQ"));
        // QQ takes no plain text, WeChat moments no mini program; an unknown way is unsupported everywhere
        assertEquals("[fail QQ不支持这种分享方式]", share(activity, "text", "QQ"));
        assertEquals("[fail WechatMoments不支持这种分享方式]", share(activity, "minipro", "WechatMoments"));
        // "video" is not a known share way, so even Wechat rejects it.
        assertEquals("[fail Wechat不支持这种分享方式]", share(activity, "video", "Wechat"));
    }

    @Test
    public void copyingTheLinkAndClosingThePanelInAPlainActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // CopyUrl reports success with a null platform, which Recorder writes as a bare "success"
        // with no name.
        assertEquals("[success]", share(activity, "web", "CopyUrl"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is exactly the URL set on the entity by entity().
        assertEquals("https://m.example/car/1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Recorder recorder = new Recorder();
        new MultiShareProxy().share(activity, entity("web", "Wechat"), recorder);
        panel();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The cancel click's effects only show after the looper is idled; without this the
        // recorder would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel 取消分享]", recorder.got.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag(ShareFragment.class.getName()));
    }

    /**
     * Always clicks position 0, so the platform under test must be the first and only one passed.
     */
    private static String share(Activity activity, String way, String platform) {
        Recorder recorder = new Recorder();
        new MultiShareProxy().share(activity, entity(way, platform), recorder);
        click(panel(), 0);
        return recorder.got.toString();
    }

    /**
     * The way goes into the entity's type. Names without a mapping keep their own name as the
     * title, so "QZone" is shown as "QZone".
     */
    private static ShareEntity entity(String way, String... platforms) {
        ShareEntity entity = new ShareEntity();
        entity.setType(way);
        entity.setTitle("大众 朗逸 2018款");
        entity.setContent("7.80万 北京");
        entity.setUrl("https://m.example/car/1001");
        List<ShareEntity.PlatformItem> items = new ArrayList<>();
        for (String name : platforms) {
            ShareEntity.PlatformItem item = new ShareEntity.PlatformItem();
            item.setpName(name);
            item.setpTitle(name.equals("Wechat") ? "微信好友" : name.equals("QQ") ? "QQ好友" : name.equals("CopyUrl") ? "复制链接" : name);
            items.add(item);
        }
        entity.setPlatforms(items);
        return entity;
    }

    /** The grid of the share dialog just opened, laid out. */
    private static RecyclerView panel() {
        // Showing the dialog is posted to the main looper, so getLatestDialog would be missing or
        // not yet showing before this idle.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.contentLayout);
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // getChildCount counts only laid-out cells, so this lists the visible titles and not the
        // whole adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.shareTitle)).getText().toString());
        }
        return titles;
    }

    private static void click(RecyclerView grid, int position) {
        // getChildAt indexes laid-out children, which match adapter positions only while the grid
        // is not scrolled.
        grid.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records every callback as a string so a test can compare the full sequence at once; a
     * duplicate callback would show up as an extra entry.
     */
    private static class Recorder implements OnShareCallback {
        final List<String> got = new ArrayList<>();

        public void onSuccess(Platform platform) {
            // A null platform gives plain "success"; otherwise the platform's name follows after a
            // space.
            got.add("success" + (platform == null ? "" : " " + platform.getName()));
        }

        public void onFail(Platform platform, String cause) {
            got.add("fail " + cause);
        }

        public void onCancel(Platform platform, String cause) {
            got.add("cancel " + cause);
        }
    }
}
