package car.wuba.saas.rn.rn_action;

import android.content.Context;

import car.wuba.saas.middleware.actions.BasicAction;
import car.wuba.saas.rn.response.RNResponse;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;

/**
 * Native action an RN page calls by its key; the reply goes to the JS callback of the request
 * being served, as the JSON of an RNResponse. An RN callback answers once, so later sends for the
 * same request are dropped.
 */
public abstract class RNAction extends BasicAction<RNResponse> {
    private Callback mCallback;

    /**
     * The JS callback of the request this action serves next.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void send(Context context, RNResponse response) {
        Callback callback = mCallback;
        if (callback == null || response == null) {
            return;
        }
        // Cleared before invoking, so a second send for the same request is dropped even if invoke
        // throws.
        mCallback = null;
        callback.invoke(JSON.toJSONString(response));
    }
}
