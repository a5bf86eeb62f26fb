package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Handles "/finishActivity": closes the page's screen, handing its query (JSON) back to the page
 * that opened it as the "ToWebParam" result.
 */
@Action(key = "/finishActivity")
public class HybridFinishActivityAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // With an empty query no result is set, so the opener gets the default cancelled result
        // unless one was set earlier.
        if (!TextUtils.isEmpty(bean.getQuery())) {
            // The raw query text is handed back as is, not re-encoded.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("ToWebParam", bean.getQuery()));
        }
        activity.finish();
    }
}
