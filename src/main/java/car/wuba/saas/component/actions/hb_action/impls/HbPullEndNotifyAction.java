/*
 * Lets a hybrid page stop the native pull-down or load-more animation on its HBActivity's refresh
 * layout. The query's endMode chooses which one.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@Action(key = "/pullendnotify")
public class HbPullEndNotifyAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        try {
            if (context instanceof HBActivity) {
                // A missing endMode reads as 0 and is ignored, while a null or non-JSON query
                // throws and is caught by the outer handler.
                JSONObject jsonObject = JSON.parseObject(bean.getQuery());
                int endMode = jsonObject.getIntValue("endMode");
                // 1 ends the pull-down refresh, 2 ends a load-more.
                if (1 == endMode || 2 == endMode) {
                    HBActivity bizActivity = (HBActivity) context;
                    // Failures from the fragment or refresh layout are caught here, so they do not
                    // reach the outer handler.
                    try {
                        if (1 == endMode) {
                            bizActivity.fragment.getRefreshLayout().finishRefresh();
                        } else {
                            bizActivity.fragment.getRefreshLayout().finishLoadMore();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
