/*
 * Reads the JSON twice: first loosely, only to get alertType, then into the protocol class that
 * type needs, and builds the matching component from that protocol. Before any component is built,
 * PAGE_EXECUTOR is set as HybridComponentManager's executor. Taps that go through
 * BaseComponentProxy.doAction therefore reach PAGE_EXECUTOR, which answers the page through the
 * JSBridge of the component's activity.
 */
package car.wuba.saas.component.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import car.wuba.saas.component.view.impls.picker.PickerComponent;
import car.wuba.saas.component.view.impls.specialPhone.CSTPhoneVerifyComponent;
import car.wuba.saas.component.view.protocol.hybrid.PhoneVerifyProtocol;
import car.wuba.saas.component.view.protocol.hybrid.PickerProtocol;
import car.wuba.saas.hybrid.bridge.JSBridge;
import car.wuba.saas.middleware.model.HBResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hybrid.Common;
import com.android.hybrid.HybridComponentManager;
import com.android.hybrid.OnHybridActionExecutor;
import com.android.hybrid.protocol.DialogProtocol;
import com.android.hybrid.protocol.LoadingProtocol;
import com.android.hybrid.protocol.ToastProtocol;
import com.android.hybrid.protocol.builder.HybridRespProtocolBuilder;
import com.android.hybrid.view.component.DialogComponent;
import com.android.hybrid.view.component.LoadingComponent;
import com.android.hybrid.view.component.MultipleComponent;
import com.android.hybrid.view.component.ToastComponent;

/**
 * Shows the component a page asks for by its alertType (dialog, toast, loading, picker, phone
 * verify) and answers the page's callback when the component is tapped.
 */
public class ComponentDisplayHelper {

    /**
     * Closes the tapped component and answers the page of its screen with
     * {callback, click, alertType, result:{code:0, data}}; a "finishActivity" click then closes
     * the screen.
     */
    static final OnHybridActionExecutor PAGE_EXECUTOR = new OnHybridActionExecutor() {
        @Override
        public void onExecute(DialogFragment fragment, String tag, String click, String callback, String data) {
            // The activity is read before the dismiss, so the bridge lookup and the finish below
            // still refer to the screen the component was shown on.
            Activity activity = fragment == null ? null : fragment.getActivity();
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
            JSBridge bridge = JSBridge.getBridge(activity);
            // Without a callback name no answer is sent, but the component is still dismissed and
            // a finish click still ends the screen.
            if (bridge != null && !TextUtils.isEmpty(callback)) {
                // The tag argument fills alertType; BaseComponentProxy.doAction passes the
                // component's alertType in that slot.
                bridge.callJs(new HBResponse(callback, JSON.toJSONString(HybridRespProtocolBuilder.newBuilder()
                        .setCallback(callback).setClick(click).setAlertType(tag).setResultCode(0)
                        .setResultData(data).build())));
            }
            // finish is called only after callJs, so the answer to the page is handed to the
            // bridge before the screen is closed.
            if (Common.ActionType.ACTION_FINISH.equals(click) && activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Empty JSON, or JSON without alertType, does nothing. Malformed JSON is not caught here, so
     * anything fastjson throws reaches the caller.
     */
    public static void showComponent(Context context, FragmentManager fm, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject object = JSON.parseObject(json);
        // A JSON null literal parses to a null object, and this check keeps that from being
        // dereferenced.
        String alertType = object == null ? null : object.getString("alertType");
        if (alertType == null) {
            return;
        }
        // Registration runs on every call and before the switch, so it also happens for an
        // alertType that the default case ignores.
        HybridComponentManager.getInstance().registerHybridActionExecutor(PAGE_EXECUTOR);
        switch (alertType) {
            case Common.AlertType.TYPE_DIALOG: {
                DialogProtocol protocol = JSON.parseObject(json, DialogProtocol.class);
                // viewType is text in the protocol, so the constant is turned into a string before
                // comparing; a missing viewType (null) falls to DialogComponent.
                if (String.valueOf(Common.ViewType.TYPE_THREE).equals(protocol.getViewType())) {
                    MultipleComponent.newHybridDialog(protocol).showView(fm);
                } else {
                    DialogComponent.newHybridDialog(protocol).showView(fm);
                }
                break;
            }
            case Common.AlertType.TYPE_TOAST:
                // A toast needs an Activity; with any other Context the request is dropped without
                // notice.
                if (context instanceof Activity) {
                    ToastComponent.showToast((Activity) context, JSON.parseObject(json, ToastProtocol.class));
                }
                break;
            case Common.AlertType.TYPE_LOADING:
                LoadingComponent.newHybridLoading(JSON.parseObject(json, LoadingProtocol.class)).showOrDismiss(fm);
                break;
            case Common.AlertType.TYPE_PICKER:
                PickerComponent.newHybridPicker(JSON.parseObject(json, PickerProtocol.class)).showView(fm);
                break;
            case Common.AlertType.TYPE_PHONEVERIFY:
                CSTPhoneVerifyComponent.newHybridPhoneVerify(JSON.parseObject(json, PhoneVerifyProtocol.class)).showView(fm);
                break;
            // An unknown alertType shows nothing, even though the executor has already been
            // registered.
            default:
                break;
        }
    }
}
