/*
 * Ties a page callback to the lifecycle of its hosting screen. The callback name lives in a field
 * that every call rewrites. A single observer is registered per action instance; it reads that
 * field each time it fires, so it always answers the current callback.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/eventSubscribe" {"callback":"..."}: from then on the page's callback hears when its
 * screen comes back to the front or leaves it ({"event":"resume"} / {"event":"pause"}); a later
 * call replaces the callback.
 */
@Action(key = "/eventSubscribe")
public class HbEventSubscribeAction extends HBAction {
    private String callback;
    /**
     * Set once the observer is added, so repeat calls only swap the callback and never stack
     * observers.
     */
    private boolean observing;

    @Override
    public void onAction(final Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // The callback is stored before the guard. A call with an empty callback therefore clears
        // it and silences later events even though the observer stays registered.
        callback = query == null ? null : query.getString("callback");
        // A context that does not expose a Lifecycle leaves the callback stored but never
        // observed.
        if (observing || TextUtils.isEmpty(callback) || !(context instanceof LifecycleOwner)) {
            return;
        }
        observing = true;
        ((LifecycleOwner) context).getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Only resume and pause are reported; ON_STOP, for example, maps to null and is
                // ignored.
                String name = event == Lifecycle.Event.ON_RESUME ? "resume"
                        : event == Lifecycle.Event.ON_PAUSE ? "pause" : null;
                // Checked on every event because the field can be cleared after registration.
                if (name != null && !TextUtils.isEmpty(callback)) {
                    JSONObject answer = new JSONObject();
                    answer.put("event", name);
                    send(context, new HBResponse(callback, answer.toJSONString()));
                }
            }
        });
    }
}
