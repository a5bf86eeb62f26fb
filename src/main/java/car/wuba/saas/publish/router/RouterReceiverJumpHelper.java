/*
 * Carries out routed publish actions on whichever activity ActivityLifecycler reports in front,
 * and wraps each outcome in a single-item Observable of RouterResult. Most methods read a JSON
 * string with fastjson, then start a screen or build a dialog on that activity. A missing
 * activity, empty or unreadable JSON, or an enum name with no match becomes the fail code instead
 * of an exception reaching the caller. The three popup methods all act on the same
 * PublishPopDialog singleton, and only create hands it the activity.
 */
package car.wuba.saas.publish.router;

import android.app.Activity;
import android.text.TextUtils;

import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.publish.activity.CSTCarPublishZMRZActivity;
import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.activity.PublishScanVINCodeActivity;
import car.wuba.saas.publish.bean.ZMRZInfoBean;
import car.wuba.saas.publish.view.PublishDialogFactory;
import car.wuba.saas.publish.view.PublishPopDialog;
import car.wuba.saas.router.bean.RouterResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import rx.Observable;

/**
 * Carries out the publish service's routes on the activity in front: the publish popup, the
 * authentication, edit and VIN screens and the publish dialogs. Each answers code 1, or 4 when there
 * is no activity or the JSON does not fit.
 */
public class RouterReceiverJumpHelper {

    /**
     * The result message is always empty, and ok only chooses between the success and fail codes.
     */
    private static Observable<RouterResult> done(boolean ok) {
        return Observable.just(new RouterResult(ok ? RouterResult.CODE_SUCCESS : RouterResult.CODE_FAIL, ""));
    }

    private static Activity current() {
        return ActivityLifecycler.getInstance().getCurrentActivity();
    }

    /**
     * A null or empty string, or any exception thrown while parsing, gives null, so each caller
     * needs only one null check for bad input.
     */
    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static Observable<RouterResult> createPublishDialog() {
        Activity activity = current();
        if (activity == null) return done(false);
        PublishPopDialog.getInstance().onCreate(activity);
        return done(true);
    }

    public static Observable<RouterResult> openPublishDialog() {
        // The activity is only checked for presence here, because onShow works on what the
        // singleton already holds.
        if (current() == null) return done(false);
        PublishPopDialog.getInstance().onShow();
        return done(true);
    }

    /**
     * Succeeds even with no activity in front, so teardown never reports failure.
     */
    public static Observable<RouterResult> destroyPublishDialog() {
        PublishPopDialog.getInstance().onDestory();
        return done(true);
    }

    /**
     * json: a ZMRZInfoBean (useZhima, infoId, orderId).
     */
    public static Observable<RouterResult> jumpToZMRZActivity(String json) {
        Activity activity = current();
        JSONObject object = parse(json);
        if (activity == null || object == null) return done(false);
        // toJavaObject fills fields by key name, and keys missing from the JSON leave the bean's
        // defaults.
        CSTCarPublishZMRZActivity.goZMRZActivity(activity, object.toJavaObject(ZMRZInfoBean.class));
        return done(true);
    }

    /**
     * json: {"vehicleType": "COACH"|"TRUCK", "postId": ...}; with a postId the post is edited.
     */
    public static Observable<RouterResult> jumpToCoachTruckPublishActivity(String json) {
        Activity activity = current();
        JSONObject object = parse(json);
        if (activity == null || object == null) return done(false);
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when the key is absent; both are caught, so {"vehicleType":"BUS"} answers fail.
        try {
            CoachTruckPublishActivity.VehicleType type = CoachTruckPublishActivity.VehicleType
                    .valueOf(object.getString("vehicleType"));
            // getString gives null when there is no postId, which is the new-post case.
            CoachTruckPublishActivity.goCoachPublishActivity(activity, type, object.getString("postId"));
        } catch (RuntimeException e) {
            return done(false);
        }
        return done(true);
    }

    /**
     * json: {"category": "SELL_EQUIPMENT"|"PARTS"|"MAINTENANCE", "postId": ...}; with a postId the
     * post is edited.
     */
    public static Observable<RouterResult> jumpToEngineeringPublishActivity(String json) {
        Activity activity = current();
        JSONObject object = parse(json);
        if (activity == null || object == null) return done(false);
        String postId = object.getString("postId");
        // Without a postId a new form opens and category is never read, so {"category":"X"} with
        // no postId still succeeds.
        if (TextUtils.isEmpty(postId)) {
            EngineeringVanPublishActivity.goEngineeringVanPublishActivity(activity);
            return done(true);
        }
        try {
            EngineeringVanPublishActivity.goModifyActivity(activity,
                    EngineeringVanPublishActivity.Category.valueOf(object.getString("category")), postId);
        } catch (RuntimeException e) {
            return done(false);
        }
        return done(true);
    }

    /**
     * json: {"type": a PublishDialogFactory.DialogType name, "msg": the text}.
     */
    public static Observable<RouterResult> showPublishCommonDialog(String json) {
        Activity activity = current();
        JSONObject object = parse(json);
        if (activity == null || object == null) return done(false);
        try {
            // The catch also covers any RuntimeException thrown while building or showing the
            // dialog, not only a bad type name.
            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.valueOf(object.getString("type")),
                    object.getString("msg"), activity).show();
        } catch (RuntimeException e) {
            return done(false);
        }
        return done(true);
    }

    /**
     * json: {"requestCode": the code the VIN comes back under, "vin": a code to start from}.
     */
    public static Observable<RouterResult> jumpToVINCodeActivity(String json) {
        Activity activity = current();
        JSONObject object = parse(json);
        if (activity == null || object == null) return done(false);
        // getIntValue returns 0 when requestCode is missing, and vin is null when absent.
        PublishScanVINCodeActivity.goScanActivity(activity, object.getIntValue("requestCode"), object.getString("vin"));
        return done(true);
    }
}
