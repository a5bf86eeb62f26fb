/*
 * Handles the /rechargeSDK action. It gives the page's raw query to an SDKRechargeEvent and
 * registers a HybridRechargeListener for the event's success and failure results.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;

import car.wuba.saas.component.events.impls.SDKRechargeEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.obnotra.pay.OnPayCallback;
import com.pay58.sdk.common.PayResult;

/**
 * Description: 充值协议
 */
@Action(key = "/rechargeSDK")
public class HybridSDKRechargeAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        SDKRechargeEvent event = new SDKRechargeEvent();
        event.setOnPayCallback(new HybridRechargeListener());
        event.doEvent(context, pageJumpBean.getQuery());
    }

    /**
     * Extends the payment callback type OnPayCallback, so recharge results arrive through
     * paySuccessCallback and payFailCallback. Neither method sends a reply to the page.
     */
    private class HybridRechargeListener extends OnPayCallback {

        @Override
        protected void paySuccessCallback(PayResult arg0) {

        }

        @Override
        protected void payFailCallback(PayResult arg0) {

        }
    }
}
