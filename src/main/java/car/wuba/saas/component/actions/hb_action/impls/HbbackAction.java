package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Handles "/back": one step back in the page's history, closing the page when there is none.
 */
@Action(key = "/back")
public class HbbackAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // Ignored outside HBActivity or before its fragment exists.
        if (context instanceof HBActivity && ((HBActivity) context).fragment != null) {
            ((HBActivity) context).fragment.onBackPressed();
        }
    }
}
