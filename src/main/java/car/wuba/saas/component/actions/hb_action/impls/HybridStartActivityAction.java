package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.impls.ImplicitStartActivityEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Handles "/startActivity" {"url":"scheme://...","params":{...},"requestCode":n}: opens the screen
 * that handles the URL, with the params as a "params" bundle; nothing when no app handles it.
 */
@Action(key = "/startActivity")
public class HybridStartActivityAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        // The raw query is handed on unparsed. An empty one opens nothing, and the event is not
        // even built.
        if (!TextUtils.isEmpty(bean.getQuery())) {
            new ImplicitStartActivityEvent().doEvent(context, bean.getQuery());
        }
    }
}
