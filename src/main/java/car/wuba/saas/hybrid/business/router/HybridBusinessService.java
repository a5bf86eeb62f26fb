package car.wuba.saas.hybrid.business.router;

import android.app.Activity;
import android.text.TextUtils;

import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.router.annotation.Action;
import car.wuba.saas.router.annotation.Service;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.service.IService;

import rx.Observable;

/**
 * Opens hybrid pages for other modules.
 */
@Service(key = "HybridBusinessService")
public class HybridBusinessService implements IService {

    /**
     * Opens the page of a PageJumpBean JSON from the screen in front, which gets the page's result
     * under the bean's request code.
     */
    @Action(key = "jumpToWebPage")
    public Observable<RouterResult> jumpToWebPage(String pageJumpBeanJson) {
        // The front Activity starts the page, so the result comes back to it. With no Activity or
        // no JSON, the route fails without opening anything.
        Activity activity = ActivityLifecycler.getInstance().getCurrentActivity();
        if (activity == null || TextUtils.isEmpty(pageJumpBeanJson)) {
            return Observable.just(new RouterResult(RouterResult.CODE_FAIL, null));
        }
        // Reported as success once started; the page's outcome comes later as an Activity result.
        HBActivity.goHBActivityForResult(activity, pageJumpBeanJson);
        return Observable.just(new RouterResult(RouterResult.CODE_SUCCESS, null));
    }
}
