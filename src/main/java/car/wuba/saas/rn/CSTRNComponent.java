/*
 * Native module that JavaScript reaches under the name returned by getName. CSTRNHandler passes a
 * JSON request, the current activity and the JS callback to RNRequestManager, which picks the
 * native screen to open. The listener registered in the constructor runs when such a screen
 * returns. It shows the request and result codes in a toast and emits a device event back to
 * JavaScript.
 */
package car.wuba.saas.rn;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import car.wuba.saas.rn.action.RNRequestManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class CSTRNComponent extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;

    // 监听被拉起的原生界面返回信号
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            Toast.makeText(activity, "requestCode =" + requestCode + "  resultCode=" + resultCode + "   +data" + ((data != null && data.getData() != null) ? (data.getData().toString()) : " data is null"), Toast.LENGTH_SHORT).show();

            //向RN发送事件消息
            sendEvent(reactContext, "", null);
        }
    };

    public CSTRNComponent(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;

        // 添加返回值监听
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @ReactMethod
    public void CSTRNHandler(final String jsonParam, final Callback callback) {//Callback是个接口，负责从原生传递数据到RN
        // jsonParam 是从RN 传递过来的json字符串，决定调用哪个原生界面
        if (!TextUtils.isEmpty(jsonParam)) {
            // This can be null when no activity is in the foreground; it is passed to the
            // dispatcher unchanged.
            Activity mActivity = reactContext.getCurrentActivity();

            // 接受 RN请求的统一调度入口
            RNRequestManager.getInstance().dispatchRequest(mActivity, jsonParam, callback);
        }
    }

    /**
     * 向RN传递事件消息
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    //RN会根据这个字符串自动加载这个类
    @Override
    public String getName() {
        return "CSTRNComponent";
    }
}
