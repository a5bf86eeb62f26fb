/*
 * Base for share targets: a subclass supplies the SDK Platform, and share attaches a listener and
 * hands that platform, plus data built for the way's share type, to the ShareWay. Results come
 * back through SharePlatformActionListener, which moves each one onto the activity's UI thread and
 * forwards it to the OnShareCallback. The callback must be set through setOnShareCallback before
 * share is called, since both the missing-way branch and the listener use it.
 */
package car.wuba.saas.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.R;
import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.ways.ShareWay;
import car.wuba.saas.share.ways.bean.ShareDataFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;
import java.util.List;

public abstract class BasePlatform implements IPlatform {

    /**
     * Builds a platform from a platform name and a share-way key;
     * PlatformDispatcher.PlatformFactory is one implementation.
     */
    public interface Factory {
        BasePlatform create(Activity activity, String pname, String way);
    }

    private ShareWay way;

    private Activity context;

    private OnShareCallback callback;

    public BasePlatform(Activity context, ShareWay way) {
        this.way = way;
        this.context = context;
    }

    public void setOnShareCallback(OnShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Hook for subclasses; returning false stops share before any platform lookup or callback.
     */
    public boolean onBeforeShare(ShareEntity entity) {
        return true;
    }

    @Override
    public void share(ShareEntity entity) {
        if (!onBeforeShare(entity)) return;
        // Fetched before the way check because the failure message includes the platform name.
        Platform platform = getPlatform();
        if (way == null) {
            callback.onFail(null, platform.getName() + "不支持这种分享方式");
            return;
        }
        // Registered before way.share so the SDK's result reaches the listener from
        // getPlatformListener, which by default forwards to this instance's callback.
        platform.setPlatformActionListener(getPlatformListener());
        way.share(platform, ShareDataFactory.create(way.shareType(), entity));
    }

    protected PlatformActionListener getPlatformListener() {
        return new SharePlatformActionListener();
    }

    public abstract Platform getPlatform();

    private class SharePlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
            // Posts to the UI thread so the callback can touch views whatever thread the SDK
            // reports on.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(platform);
                }
            });
        }

        @Override
        public void onError(final Platform platform, final int action, Throwable throwable) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = "分享失败";

                    if (QZone.NAME.equals(platform.getName()) && action == 9) {
                        // 因为用户分享是调用的QQ的分享接口到QQ或者QQ空间，所以，当QQ没有安装在手机上时，就会抛出这个Error
                        msg = "请安装QQ客户端进行分享";
                    } else if (platform.getName().contains("Wechat") && !isAppAvilible(context, "com.tencent.mm")) {
                        // Any platform whose name contains Wechat, such as Wechat or
                        // WechatMoments, gets this message only when that package is missing;
                        // otherwise the generic failure text stays.
                        msg = context.getResources().getString(R.string.share_weixin_inavailable);
                    }

                    callback.onFail(platform, msg);
                }
            });
        }

        @Override
        public void onCancel(final Platform platform, int i) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel(platform, "取消分享");
                }
            });
        }
    }

    /**
     * 判断手机是否安装某app应用
     */
    public static boolean isAppAvilible(Context context, String appPackageName) {

        // Empty or null names return false without querying the package manager.
        if (TextUtils.isEmpty(appPackageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Linear scan over all installed packages with flags 0; an exact package-name match
        // returns true.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(appPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
