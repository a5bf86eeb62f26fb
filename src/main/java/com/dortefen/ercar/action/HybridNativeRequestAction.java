/*
 * Handles the hybrid "/nativeRequest" action by handing the page's query to NativeRequestEvent and
 * returning its outcome to the page. The query string is both the request input and, through the
 * listener, the source of the reply's callback name and id. Success and failure build the same
 * reply shape, differing only in data and status.
 */
package com.dortefen.ercar.action;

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
import java.util.Map;

@Action(key = "/nativeRequest")
public class HybridNativeRequestAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        NativeRequestEvent event = new NativeRequestEvent();
        // The listener receives the raw query, which must be a JSON object with "callback" and
        // "id" fields for a reply to be built.
        event.setOnRequestListener(new HybridNativeRequestListener(context,this,pageJumpBean.getQuery()));
        event.doEvent(context,pageJumpBean.getQuery());
    }

    String post(String url, Map<String,String> parameters){
        return "";
    }

    String get(String url){
        return "";
    }

    private static class HybridNativeRequestListener implements NativeRequestEvent.OnRequestListener{

        /**
         * Weak references keep a pending request from holding the page's context and this action
         * reachable.
         */
        WeakReference<Context> mContext;
        WeakReference<HBAction> mAction;
        private String callback;

        public HybridNativeRequestListener(Context context,HBAction action,String callback){
            mContext = new WeakReference<>(context);
            mAction = new WeakReference<>(action);
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            // For the query {"callback":"cb","id":"7"} and data "ok", the reply goes to "cb" with
            // a payload of 7, a comma, then the JSON of this map holding data "ok" and status
            // "200".
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("data",data);
            hashMap.put("status","200");
            HBResponse response = new HBResponse(JSON.parseObject(callback).getString("callback"),
                    JSON.parseObject(callback).getString("id")+","+ JsonParser.parseToJson(hashMap));

            send(response);
        }

        @Override
        public void onFail(int code, String msg) {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("data",msg);
            // The failure code becomes the status string, e.g. 404 gives "404", with the message
            // as data.
            hashMap.put("status",code+"");
            HBResponse response = new HBResponse(JSON.parseObject(callback).getString("callback"),
                    JSON.parseObject(callback).getString("id")+","+JsonParser.parseToJson(hashMap));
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
