package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.router.Router;

/**
 * Handles "/loadRNPage" {bundle jump parameters}: opens the React Native screen through the RN
 * module's route (its service "reactNativeForMain").
 */
@Action(key = "/loadRNPage")
public class HybridToRNPageAction extends HBAction {
    static final String RN_SERVICE = "CarRouter://reactNativeProvider/reactNativeForMain";

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // The raw query JSON is the only argument; an empty query skips the route call.
        if (!TextUtils.isEmpty(bean.getQuery())) {
            // The method is named by a string, so nothing checks it at compile time.
            Router.get().route(RN_SERVICE, "startRNActivityWithParams", bean.getQuery());
        }
    }
}
