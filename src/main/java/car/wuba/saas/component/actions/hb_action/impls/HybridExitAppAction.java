/*
 * Closes the current screen and the screens below it that share its affinity, when the context is
 * a screen.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.Context;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Handles "/exitApp": closes every screen of the app's task.
 */
@Action(key = "/exitApp")
public class HybridExitAppAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // A non-Activity context is ignored, since finishAffinity exists only on Activity.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
