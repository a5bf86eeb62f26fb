package car.wuba.saas.component.events.impls;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.share.OnShareCallback;
import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.proxy.MultiShareProxy;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;

/**
 * Opens the share panel for the {@link ShareEntity} a page sends and tells the listener each stage:
 * started, then success, failure or cancel; onException when there is nothing to share or no
 * screen to show the panel on.
 */
public class ShareEvent extends BasicEvent {
    private HybridShareListener listener;

    @Override
    public void doEvent(Context context, String jsonStr) {
        ShareEntity entity = null;
        try {
            // Malformed JSON leaves entity null instead of throwing, so it ends in onException
            // just like an empty query.
            entity = TextUtils.isEmpty(jsonStr) ? null : JSON.parseObject(jsonStr, ShareEntity.class);
        } catch (Exception ignored) {
            // not a share entity: reported below
        }
        // Without a listener the share is skipped entirely, even for a valid entity.
        if (listener == null) {
            return;
        }
        // The panel needs an Activity. Any other context counts as nowhere to show it.
        if (entity == null || !(context instanceof Activity)) {
            listener.onException();
            return;
        }
        // onStart fires before the panel opens, so the page hears it even if the share then fails.
        listener.onStart();
        new MultiShareProxy().share((Activity) context, entity, new OnShareCallback() {
            @Override
            public void onSuccess(Platform platform) {
                listener.onSuccess(platform);
            }

            @Override
            public void onFail(Platform platform, String cause) {
                listener.onFail(platform, cause);
            }

            @Override
            public void onCancel(Platform platform, String cause) {
                listener.onCancel(platform, cause);
            }
        });
    }

    public void setOnShareCallback(HybridShareListener listener) {
        this.listener = listener;
    }

    /**
     * The platform's name as the page knows it ("Wechat", "WechatMoments", "QQ", "QZone"), "" for
     * none.
     */
    public static String convertPlatform(Platform platform) {
        // A null platform and a platform without a name both give "".
        return platform == null || platform.getName() == null ? "" : platform.getName();
    }

    public interface HybridShareListener {
        void onStart();

        void onException();

        void onSuccess(Platform platform);

        void onFail(Platform platform, String error);

        void onCancel(Platform platform, String error);
    }

    /**
     * What the page hears: state ("0" started, "1" shared, "-1" failed, "-2" cancelled), a message and
     * the platform.
     */
    public static class CallBackResult {
        private String state;
        private String msg;
        private String platform;

        public CallBackResult(String state, String msg, String platform) {
            this.state = state;
            this.msg = msg;
            this.platform = platform;
        }

        public String getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }

        public String getPlatform() {
            return platform;
        }
    }
}
