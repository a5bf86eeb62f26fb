/*
 * Handles the native call keyed "CSTNativeFunctionGetSign" by running a GetSignEvent on the page
 * query and sending the string it reports back to the React Native caller under the request's
 * protocol.
 */
package car.wuba.saas.component.actions.rn_action.impls;

import android.content.Context;

import car.wuba.saas.component.events.CallbackListener;
import car.wuba.saas.component.events.impls.GetSignEvent;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;

@Action(key = "CSTNativeFunctionGetSign")
public class RNGetSignAction extends RNAction {

    @Override
    public void onAction(final Context context, final PageJumpBean bean) {
        try {
            GetSignEvent getSignEvent = new GetSignEvent();
            getSignEvent.setCallbackListener(new CallbackListener() {
                @Override
                public void onResult(String data) {
                    // onResult can run after onAction has returned, so the reply uses the captured
                    // context and bean.
                    RNResponse response = new RNResponse(bean.getProtocol(), data);
                    send(context, response);
                }
            });
            getSignEvent.doEvent(context, bean.getQuery());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
