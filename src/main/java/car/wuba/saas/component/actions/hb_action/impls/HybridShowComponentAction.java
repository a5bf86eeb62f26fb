/*
 * Handles the /showComponent action by passing the query and the activity's support
 * FragmentManager to ComponentDisplayHelper, which shows the component dialog. Any other kind of
 * context is ignored, and nothing is shown.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import car.wuba.saas.component.view.ComponentDisplayHelper;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;

/**
 * Description: 弹出component的组件dialog
 */
@Action(key = "/showComponent")
public class HybridShowComponentAction extends HBAction {

    @Override
    public void onAction(final Context context, PageJumpBean pageJumpBean) {
        //传入fragmentManager类型，为搭建弹出层而服务
        if (context instanceof FragmentActivity) {
            ComponentDisplayHelper.showComponent(context,
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    pageJumpBean.getQuery());
        }
    }

}
