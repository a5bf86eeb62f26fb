/*
 * Handles the /nativeRequest action by passing the page's query to a NativeRequestEvent and
 * relaying its success or failure back to the page. The listener keeps the raw query. On each
 * result it reads the callback name and the id from that query, then replies with the id, a comma,
 * and a JSON map of data and status. The context and the action are held through weak references
 * and checked before each reply.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;

import car.wuba.saas.component.events.impls.NativeRequestEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@Action(key = "/nativeRequest")
public class HybridNativeRequestAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean pageJumpBean) {
        NativeRequestEvent event = new NativeRequestEvent();
        event.setOnRequestListener(new HybridNativeRequestListener(context,
                this, pageJumpBean.getQuery()));
        event.doEvent(context, pageJumpBean.getQuery());
    }

    private static class HybridNativeRequestListener implements
            NativeRequestEvent.OnRequestListener {

        WeakReference<Context> mContext;
        WeakReference<HBAction> mAction;
        private String callback;

        public HybridNativeRequestListener(Context context, HBAction action,
                String callback) {
            this.mContext = new WeakReference<>(context);
            this.mAction = new WeakReference<>(action);
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("data", data);
            // Success always reports status "200" as a string, so id 7 yields a payload of 7, a
            // comma, then the JSON map of data and status.
            map.put("status", "200");
            HBResponse response = new HBResponse(
                    JSON.parseObject(callback).getString("callback"),
                    JSON.parseObject(callback).getString("id") + "," + JsonParser.parseToJson(map));

            send(response);
        }

        @Override
        public void onFail(int code, String data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("data", data);
            // Failure turns the given code into the status string, so code 500 is sent as "500"
            // alongside the failure data.
            map.put("status", "" + code);
            HBResponse response = new HBResponse(
                    JSON.parseObject(callback).getString("callback"),
                    JSON.parseObject(callback).getString("id") + "," + JsonParser.parseToJson(map));
            send(response);
        }

        // The page and its action may be gone by the time the reply comes; the reply is then dropped.
        private void send(HBResponse response) {
            HBAction action = mAction.get();
            Context context = mContext.get();
            if (action != null && context != null) {
                action.send(context, response);
            }
        }
    }

}
