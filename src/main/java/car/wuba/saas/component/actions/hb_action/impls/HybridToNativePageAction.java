package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.impls.JumpRNToNativePageEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Handles "/loadNativePage" {"pagePath":"...","subTabIndex":n,"jumpParameter":{...}}: opens the
 * native screen of that page path through its module's route.
 */
@Action(key = "/loadNativePage")
public class HybridToNativePageAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // Only a non-empty query reaches the event, which gets the raw JSON string and does the
        // parsing and routing itself.
        if (!TextUtils.isEmpty(bean.getQuery())) {
            new JumpRNToNativePageEvent().doEvent(context, bean.getQuery());
        }
    }
}
