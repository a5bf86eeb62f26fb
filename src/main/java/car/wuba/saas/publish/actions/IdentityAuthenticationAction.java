package car.wuba.saas.publish.actions;

import android.app.Activity;

import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.publish.activity.CSTCarPublishZMRZActivity;
import car.wuba.saas.publish.bean.CSTOrderBean;
import car.wuba.saas.publish.bean.ZMRZInfoBean;

/**
 * Identity authentication a post waits for: through Zhima when the server says so, otherwise by
 * paying the authentication order. Giving up tells the form (IdentityAuthenticationEvent), which
 * then closes; the post waits in the car-source management.
 */
public class IdentityAuthenticationAction {

    public static void authenticate(Activity activity, CSTOrderBean order, ZMRZInfoBean zmrzInfo) {
        // Zhima wins when both are offered; with neither usable, nothing happens.
        if (zmrzInfo != null && zmrzInfo.isUseZhima()) {
            CSTCarPublishZMRZActivity.goZMRZActivity(activity, zmrzInfo);
        } else if (order != null) {
            CSTCarPublishPayAuthAction.showPayPage(activity, order);
        }
    }

    public static void giveUp() {
        // This only posts the event; closing is left to the form that listens for it.
        EventDispater.getDefault().postEvent(new IdentityAuthenticationEvent());
    }

    public static class IdentityAuthenticationEvent {
    }
}
