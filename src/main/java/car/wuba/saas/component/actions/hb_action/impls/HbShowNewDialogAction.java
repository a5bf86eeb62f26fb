/*
 * Handles the /CSTShowNewDialog hybrid action. It reads a dialog title, content and up to two
 * buttons from the page's JSON query and shows them through a PublishDialogEvent. When a button is
 * tapped, it answers the page's named callback. The first button becomes the confirm button and
 * replies with code 0; the second becomes the cancel button and replies with code 1. Both replies
 * go through the inherited send, using the context given to onAction.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.view.View;

import car.wuba.saas.component.events.CallbackListener;
import car.wuba.saas.component.events.impls.PublishDialogEvent;
import car.wuba.saas.component.events.impls.ShowDialogEvent;
import car.wuba.saas.component.model.ShowDialogBean;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.List;

@Action(key = "/CSTShowNewDialog")
public class HbShowNewDialogAction extends HBAction {
    @Override
    public void onAction(final Context context, PageJumpBean pageJumpBean) {
        PublishDialogEvent event = new PublishDialogEvent(context);
        // Stays empty when the query has no callback key or does not parse to an object, so the
        // reply then goes out under an empty callback name.
        String callback = "";
        JSONObject jsonObject = JSON.parseObject(pageJumpBean.getQuery());
        if (jsonObject != null && jsonObject.containsKey("callback")) {
            callback = jsonObject.getString("callback");
        }
        ShowDialogBean  info = null;
        // The query is parsed a second time, now into the bean; if that yields null, no dialog is
        // shown and nothing is sent back.
        info = JSON.parseObject(pageJumpBean.getQuery(), ShowDialogBean.class);
        if (null != info) {

            event.setCancelByOut(false);
            event.setTitle(info.getTitle());
            event.setMessage(info.getContent());
            List<ShowDialogBean.btnBean> dialogBtns = info.getBtns();
            if(null != dialogBtns && dialogBtns.size()>0){
                if(null != dialogBtns.get(0)){
                    event.setConfirmText(dialogBtns.get(0).getText());
                    event.setConfirmTextColor(dialogBtns.get(0).getColor());
                }
                // Only a non-null second entry gets a cancel button, so btns=[{text:"OK"}] shows
                // confirm alone with the cancel text hidden. An empty or missing list leaves both
                // buttons at the event's own defaults.
                if (dialogBtns.size()>1 && null != dialogBtns.get(1)) {
                    event.setCancelText(dialogBtns.get(1).getText());
                    event.setCancelTextColor(dialogBtns.get(1).getColor());
                }else{
                    event.hideCancelText();
                }
            }

            // Effectively final copy so the anonymous click listeners can capture the callback
            // name.
            final String callback2=callback;
            event.setConFirmOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported to the WMDA tracking agent before the reply is built.
                    WmdaAgent.onViewClick(v);
                    // Confirm replies with CallbackBean(0) serialised to JSON under the page's
                    // callback name.
                    HBResponse hbResponse = new HBResponse(callback2, JSON.toJSONString(new ShowDialogEvent.CallbackBean(0)));
                    HbShowNewDialogAction.this.send(context, hbResponse);
                }
            });

            event.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Cancel replies the same way but with CallbackBean(1), so the page tells the
                    // buttons apart by this code.
                    HBResponse hbResponse = new HBResponse(callback2, JSON.toJSONString(new ShowDialogEvent.CallbackBean(1)));
                    HbShowNewDialogAction.this.send(context, hbResponse);
                }
            });
            event.show();
        }
    }

    /**
     * Relays a result string to a page callback, holding the context and the action through weak
     * references.
     */
    private static class DialogListener implements CallbackListener {
        private String callback;
        WeakReference<Context> mContext;
        WeakReference<HBAction> mAction;

        public DialogListener(Context context, HBAction action, String callback) {
            this.callback = callback;
            this.mContext = new WeakReference<>(context);
            this.mAction = new WeakReference<>(action);
        }

        @Override
        public void onResult(String result) {
            HBResponse hbResponse = new HBResponse(this.callback, result);
            this.mAction.get().send(this.mContext.get(), hbResponse);
        }
    }
}
