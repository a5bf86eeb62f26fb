package car.wuba.saas.hybrid.action;

import android.content.Context;
import android.util.Log;

import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.middleware.actions.BasicAction;
import car.wuba.saas.middleware.model.HBResponse;

/**
 * Hybrid page action: runs on a bridge message and answers the JS callback of the page that the
 * given Context hosts.
 */
public abstract class HBAction extends BasicAction<HBResponse> {

    @Override
    public void send(Context context, HBResponse response) {
        // The bridge is found at answer time from the given Context or one it wraps. With no
        // bridge or no response, the reply is dropped with only a warning.
        JSBridge bridge = JSBridge.getBridge(context);
        if (bridge == null || response == null) {
            Log.w("HBAction", "no page to answer for " + getClass().getSimpleName());
            return;
        }
        bridge.callJs(response);
    }
}
