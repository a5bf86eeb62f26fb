/*
 * A router service registered under "reactNativeForMain" whose Action methods open React Native
 * screens or trigger a data request. Each method wraps a RouterResult in Observable.just, so the
 * result is ready the moment the caller subscribes. Code 1 is set after the work is started, and
 * AsyncCall reports that as success. Code 4 is set for an empty param or a caught exception.
 * Screens are opened from whatever activity ActivityLifecycler reports as current when the method
 * runs.
 */
package car.wuba.saas.rn.router;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.rn.CSTRNFragment;
import car.wuba.saas.rn.CSTRNScanFragment;
import car.wuba.saas.rn.CSTReact1Activity;
import car.wuba.saas.rn.CSTReactActivity;
import car.wuba.saas.rn.ReactNativeUtils;
import car.wuba.saas.rn.model.ToRNJumpParamBean;
import car.wuba.saas.router.annotation.Action;
import car.wuba.saas.router.annotation.Service;
import car.wuba.saas.router.bean.RouterResult;
import car.wuba.saas.router.service.IService;

import com.alibaba.fastjson.JSON;

import rx.Observable;

@Service(key = "reactNativeForMain")
public class ReactNativeService implements IService {

    /**
     * The param string goes unchanged to openRNActivityForResult, and any exception it throws
     * becomes code 4.
     */
    @Action(key = "startRNActivityWithParams")
    public Observable<RouterResult> startRNActivityWithParams(String param) {
        RouterResult result = new RouterResult();
        Activity context;
        if (TextUtils.isEmpty(param)) {
            result.setCode(4);
        } else {
            context = ActivityLifecycler.getInstance().getCurrentActivity();
            try {
                CSTReact1Activity.openRNActivityForResult(context, param);
                result.setCode(1);
            } catch (Exception e) {
                e.printStackTrace();
                result.setCode(4);
            }
        }
        return Observable.just(result);
    }

    /**
     * Parses param as JSON into ToRNJumpParamBean and passes it as a Serializable under
     * "JUMP_PARAMS" to a CSTRNFragment screen started with request code 100. A JSON parse error is
     * caught and gives code 4.
     */
    @Action(key = "startRNActivityForResult")
    @Deprecated
    public Observable<RouterResult> startRNActivityForResult(String param) {
        RouterResult result = new RouterResult();
        Activity context;
        if (TextUtils.isEmpty(param)) {
            result.setCode(4);
        } else {
            context = ActivityLifecycler.getInstance().getCurrentActivity();
            try {
                ToRNJumpParamBean paramBean = JSON.parseObject(param, ToRNJumpParamBean.class);
                Bundle parameters = new Bundle();
                parameters.putSerializable("JUMP_PARAMS", paramBean);

                CSTReactActivity.jumpToThisActivityForResult(context, CSTRNFragment.class.getName(), parameters, 100);
                result.setCode(1);
            } catch (Exception e) {
                e.printStackTrace();
                result.setCode(4);
            }
        }
        return Observable.just(result);
    }

    /**
     * Uses the application instance rather than the current activity and sets code 1 without
     * checking the request's outcome.
     */
    @Action(key = "requestReactNativeData")
    public Observable<RouterResult> requestReactNativeData() {
        RouterResult result = new RouterResult();
        ReactNativeUtils.getInstance().requestReactNativeData(BaseApp.getInstance());
        result.setCode(1);
        return Observable.just(result);
    }

    /**
     * The raw param string is passed under "JUMP_PARAMS" without parsing. There is no try here, so
     * an exception from jumpToThisActivity reaches the caller instead of producing code 4.
     */
    @Action(key = "startRNByScanActivity")
    public Observable<RouterResult> startRNByScanActivity(String param) {
        RouterResult result = new RouterResult();
        Activity context;
        if (TextUtils.isEmpty(param)) {
            result.setCode(4);
        } else {
            context = ActivityLifecycler.getInstance().getCurrentActivity();
            Bundle parameters = new Bundle();
            parameters.putString("JUMP_PARAMS", param);

            CSTReactActivity.jumpToThisActivity(context, CSTRNScanFragment.class.getName(), parameters);
            result.setCode(1);
        }
        return Observable.just(result);
    }
}
