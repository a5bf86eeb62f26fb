/*
 * Finishes the current screen when a hybrid page calls the "/closeCurrentPage" action. The nested
 * bean only carries a list of analytic events through its getter and setter.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.Context;

import car.wuba.com.analytics.analytics.model.AnalyticEvent;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import java.util.List;

@Action(key = "/closeCurrentPage")
public class HbClosePageAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        try {
            // A context that is not an Activity throws ClassCastException here, and the catch
            // below only prints it, so nothing closes.
            Activity activity = (Activity) context;
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class HbStatisticBean {
        private List<AnalyticEvent> data;

        public List<AnalyticEvent> getData() {
            return data;
        }

        public void setData(List<AnalyticEvent> data) {
            this.data = data;
        }
    }
}
