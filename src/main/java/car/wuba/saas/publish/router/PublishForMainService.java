/*
 * Exposes publish actions to other modules through the router, each registered under an @Action
 * key on the service key publishForMainService. openPublishActivity does its own work: it parses a
 * category id, sends an analytics event and opens the matching publish page from the current
 * Activity. Every other action hands its call, and its argument if it has one, to
 * RouterReceiverJumpHelper and returns that Observable unchanged. Every action answers with an
 * Observable of RouterResult.
 */
package car.wuba.saas.publish.router;

import android.app.Activity;
import android.text.TextUtils;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.publish.activity.CSTQuickPublishActivity;
import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.common.PublishEvent;
import car.wuba.saas.router.annotation.Action;
import car.wuba.saas.router.annotation.Service;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.service.IService;

import rx.Observable;

/**
 * 供首页调用的发布相关统一对外服务
 */
@Service(key = "publishForMainService")
public class PublishForMainService implements IService {


    /**
     * 跳转到发布页
     *
     * @param typeStr 类目id
     */
    @Action(key = "openPublishActivity")
    public Observable<RouterResult> openPublishActivity(String typeStr) {
        // The result starts as code 1 and becomes code 4 only when typeStr is not a number; the
        // default page is still opened in that case.
        RouterResult result = new RouterResult(1, "");
        // The page is opened from whichever Activity ActivityLifecycler reports as current at call
        // time.
        Activity activity = ActivityLifecycler.getInstance().getCurrentActivity();
        int type = 0;
        // Empty or null input and non-numeric input both fall back to 29. So "abc" opens the
        // default hybrid page with result code 4, while "" opens the same page with code 1.
        if (!TextUtils.isEmpty(typeStr)) {
            try {
                type = Integer.parseInt(typeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = new RouterResult(4, "");
                type = 29;//参数解析失败，则按默认类目
            }
        } else {
            type = 29;//未传参数，则按默认类目
        }

        // A parsed id that matches no case, for example 100, opens nothing and sends no event, but
        // still returns code 1.
        switch (type) {
            case 4293://教练车
                AnalyticsAgent.getInstance().onEvent(activity, "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_KC());
                CoachTruckPublishActivity.goCoachPublishActivity(activity);
                break;
            case 4291://工程车
                AnalyticsAgent.getInstance().onEvent(activity, "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_GCC());
                EngineeringVanPublishActivity.goEngineeringVanPublishActivity(activity);
                break;
            case 29://默认类目
                AnalyticsAgent.getInstance().onEvent(activity, "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_ESC());
                // type is always 29 here, so the hybrid page receives dispacteId "29" and cateId
                // 29.
                PublishRouterJumpHelper.startHybridCommon("29", type);
                break;
            case 4292:
                AnalyticsAgent.getInstance().onEvent(activity, "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_HC());
                PublishRouterJumpHelper.statrHybirdTruck();
                break;
            case 40:
                AnalyticsAgent.getInstance().onEvent(activity, "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_JQ());
                // Cases 40 and 41 open the same quick publish activity and differ only in the id
                // passed to it.
                CSTQuickPublishActivity.goQuickPushActivity(activity, 678460, 0);//0 来源
                break;
            case 41:
                AnalyticsAgent.getInstance().onEvent(activity, "FBCY", PublishEvent.FBCY.INSTANCE.getDJL_JS());
                CSTQuickPublishActivity.goQuickPushActivity(activity, 678461, 0); //0 来源
                break;
        }
        // Observable.just emits the prepared result; the navigation calls above have already been
        // made by the time it is returned.
        return Observable.just(result);
    }

    /**
     * 打开 发布弹框
     */
    @Action(key = "openPublishDialog")
    public Observable<RouterResult> openPublishDialog() {
        // This and each of the remaining actions pass straight through to
        // RouterReceiverJumpHelper, which produces the RouterResult.
        return RouterReceiverJumpHelper.openPublishDialog();
    }


    /**
     * 创建发布弹框
     */
    @Action(key = "createPublishDialog")
    public Observable<RouterResult> createPublishDialog() {
        return RouterReceiverJumpHelper.createPublishDialog();
    }


    /**
     * 销毁发布弹框
     */
    @Action(key = "destroyPublishDialog")
    public Observable<RouterResult> destroyPublishDialog() {
        return RouterReceiverJumpHelper.destroyPublishDialog();
    }

    /**
     * 跳转认证页面
     */
    @Action(key = "jumpToZMRZActivity")
    public Observable<RouterResult> jumpToZMRZActivity(String json) {
        return RouterReceiverJumpHelper.jumpToZMRZActivity(json);
    }

    /**
     * 跳转教练车
     */
    @Action(key = "jumpToCoachTruckPublishActivity")
    public Observable<RouterResult> jumpToCoachTruckPublishActivity(String json) {
        return RouterReceiverJumpHelper.jumpToCoachTruckPublishActivity(json);
    }

    /**
     * 跳转工程车
     */
    @Action(key = "jumpToEngineeringPublishActivity")
    public Observable<RouterResult> jumpToEngineeringPublishActivity(String json) {
        return RouterReceiverJumpHelper.jumpToEngineeringPublishActivity(json);
    }

    /**
     * 显示发布通用弹框
     */
    @Action(key = "showPublishCommonDialog")
    public Observable<RouterResult> showPublishCommonDialog(String json) {
        return RouterReceiverJumpHelper.showPublishCommonDialog(json);
    }

    /**
     * 跳转VIN码
     */
    @Action(key = "jumpToVINCodeActivity")
    public Observable<RouterResult> jumpToVINCodeActivity(String json) {
        return RouterReceiverJumpHelper.jumpToVINCodeActivity(json);
    }
}
