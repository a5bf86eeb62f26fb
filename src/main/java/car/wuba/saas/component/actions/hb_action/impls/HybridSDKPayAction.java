/*
 * Handles the /paysdk action, marked deprecated. It gives the page's raw query to an SDKPayEvent
 * along with a HybridPayCallback for the success and failure results. No HBResponse is sent to the
 * page from this class.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;

import car.wuba.saas.component.events.impls.SDKPayEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.obnotra.pay.OnPayCallback;
import com.pay58.sdk.common.PayResult;

@Action(key = "/paysdk")
@Deprecated
public class HybridSDKPayAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        SDKPayEvent event = new SDKPayEvent();
        event.setOnPayCallback(new HybridPayCallback());
        event.doEvent(context, pageJumpBean.getQuery());
    }

    /**
     * Non-static inner class, so each callback instance holds a reference to the enclosing action.
     */
    private class HybridPayCallback extends OnPayCallback {

        @Override
        protected void paySuccessCallback(PayResult arg0) {


        }

        @Override
        protected void payFailCallback(PayResult arg0) {


        }
    }
}
