/*
 * Handles the /newShare action. It reads the callback name from the JSON query, starts a
 * ShareEvent with the same query, and reports each stage of the share back to the page. Each stage
 * sends a CallBackResult of code, message and platform name under that callback: 0 on start, 1 on
 * success, -1 on exception or failure, -2 on cancel. An empty query starts no share.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.impls.ShareEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;

@Action(key = "/newShare")
public class HybridShareAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        String query = pageJumpBean.getQuery();
        if (!TextUtils.isEmpty(query)) {
            // Read once here and captured by every listener method; a query that is not JSON makes
            // parseObject fail before the share starts.
            final String callback = JSON.parseObject(query).getString("callback");
            ShareEvent event = new ShareEvent();
            event.setOnShareCallback(new ShareEvent.HybridShareListener() {
                @Override
                public void onStart() {
                    // Start has no platform yet, so the third field is an empty string.
                    ShareEvent.CallBackResult result = new ShareEvent.CallBackResult("0",
                            "开始分享", "");
                    HBResponse hbResponse = new HBResponse(callback, JsonParser.parseToJson(result));
                    send(context, hbResponse);
                }

                @Override
                public void onException() {
                    // An exception carries no platform, unlike onFail, which reports one.
                    ShareEvent.CallBackResult result = new ShareEvent.CallBackResult("-1",
                            "分享失败", "");
                    HBResponse hbResponse = new HBResponse(callback, JsonParser.parseToJson(result));
                    send(context, hbResponse);
                }

                @Override
                public void onSuccess(Platform platform) {
                    ShareEvent.CallBackResult result = new ShareEvent.CallBackResult("1",
                            "分享成功", ShareEvent.convertPlatform(platform));
                    HBResponse hbResponse = new HBResponse(callback, JsonParser.parseToJson(result));
                    send(context, hbResponse);
                }

                @Override
                public void onFail(Platform platform, String error) {
                    ShareEvent.CallBackResult result = new ShareEvent.CallBackResult("-1",
                            TextUtils.isEmpty(error)?"分享失败":error, ShareEvent.convertPlatform(platform));
                    HBResponse hbResponse = new HBResponse(callback, JsonParser.parseToJson(result));
                    send(context, hbResponse);
                }

                @Override
                public void onCancel(Platform platform, String error) {
                    // Cancel uses code -2 and a fixed message; the error text passed in is not
                    // forwarded.
                    ShareEvent.CallBackResult result = new ShareEvent.CallBackResult("-2",
                            "分项取消", ShareEvent.convertPlatform(platform));
                    HBResponse hbResponse = new HBResponse(callback, JsonParser.parseToJson(result));
                    send(context, hbResponse);
                }
            });
            event.doEvent(context, pageJumpBean.getQuery());
        }
    }
}
