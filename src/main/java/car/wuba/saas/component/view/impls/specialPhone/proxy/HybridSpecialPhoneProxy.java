/*
 * Turns a hybrid phone-verification protocol into the text, colors and click listeners that the
 * phone-verify component's dialog asks for through ISpecialPhoneVerify. The display getters read
 * nested protocol elements and fall back to an empty string or a resource color when any link is
 * missing or a color string fails to parse. The two listeners it hands out send clicks back into
 * this proxy. The send-code button fires an HTTP GET built from the protocol's infoId and
 * platform, and the dialog buttons either close the component or check the entered code. Results
 * appear in the component's dialog (timer or error text) or in a toast.
 */
package car.wuba.saas.component.view.impls.specialPhone.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.component.R;
import car.wuba.saas.component.view.BaseComponentProxy;
import car.wuba.saas.component.view.impls.specialPhone.CSTPhoneVerifyComponent;
import car.wuba.saas.component.view.impls.specialPhone.ISpecialPhoneVerify;
import car.wuba.saas.component.view.protocol.hybrid.PhoneVerifyProtocol;
import car.wuba.saas.tools.NetworkDetection;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * H5：手机验证
 */
public class HybridSpecialPhoneProxy extends BaseComponentProxy<PhoneVerifyProtocol, CSTPhoneVerifyComponent> implements ISpecialPhoneVerify {
    public static final String SEND_PHONE_VERIFY_CODE = "https://carapi.example/platform/sendPhoneVerifyCode";
    /**
     * Result of the latest send-code request: 0 after a success response and -1 otherwise,
     * starting at -1 before any request.
     */
    private int code = -1;
    /**
     * Each listener is created once per proxy, so the getters always return the same instance.
     */
    private AlertBaseDialog.OnDialogClickListener mBtnClickListener = new DialogClickListener();
    private AlertBaseDialog.OnDialogClickListener mSendCodeListener = new SendCodeClickListener();

    public HybridSpecialPhoneProxy(PhoneVerifyProtocol protocol, CSTPhoneVerifyComponent component) {
        super(protocol, component);
    }

    @Override
    public String getTitle() {
        try {
            // The catch covers a null anywhere in the chain, so a protocol without a title or
            // elements yields "" instead of crashing.
            return protocol.getElements().getTitle().getText();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getTitleColor() {
        // The resource default is read first so that it survives when parsing fails, for example
        // when the color string is null or is not a form Color.parseColor accepts.
        int color = component.getResources().getColor(R.color.color_333333);
        try {
            color = Color.parseColor(protocol.getElements().getTitle().getColor());
        } catch (Exception ignored) {
        }
        return color;
    }

    @Override
    public String getPhone() {
        try {
            return protocol.getElements().getContent().getText();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getContentColor() {
        int color = component.getResources().getColor(R.color.color_666666);
        try {
            color = Color.parseColor(protocol.getElements().getContent().getColor());
        } catch (Exception ignored) {
        }
        return color;
    }

    @Override
    public int getNegativeColor() {
        // The cancel color comes from the first button and the confirm color from the second; both
        // keep the same default-then-override pattern.
        int color = component.getResources().getColor(R.color.color_666666);
        try {
            color = Color.parseColor(protocol.getElements().getButton().getFirstBtn().getColor());
        } catch (Exception ignored) {
        }
        return color;
    }

    @Override
    public int getPositiveColor() {
        int color = component.getResources().getColor(R.color.color_FF552E);
        try {
            color = Color.parseColor(protocol.getElements().getButton().getSecondBtn().getColor());
        } catch (Exception ignored) {
        }
        return color;
    }

    @Override
    public AlertBaseDialog.OnDialogClickListener getButtonClickListener() {
        return mBtnClickListener;
    }

    @Override
    public AlertBaseDialog.OnDialogClickListener getSendCodeClickListener() {
        return mSendCodeListener;
    }

    private class DialogClickListener implements AlertBaseDialog.OnDialogClickListener {
        @Override
        public void onDialogClick(Dialog dialog, View view) {
            // Clicks are told apart by view id, and a click on any other view does nothing.
            final int id = view.getId();
            if (id == R.id.verify_phone_negative_text) {
                // Cancel closes the whole component, not just the Dialog passed in.
                component.dismissAllowingStateLoss();

            } else if (id == R.id.verify_phone_positive_text) {
                startVerify();
            }
        }
    }

    private class SendCodeClickListener implements AlertBaseDialog.OnDialogClickListener {
        @Override
        public void onDialogClick(Dialog dialog, View view) {
            sendVerifyCode();
        }
    }

    private void startVerify() {
        // TextUtils.isEmpty treats null and "" alike, so both show a prompt in the dialog's error
        // line and stop before any payload is built.
        if (TextUtils.isEmpty(component.getPhoneVerifyDialog().getCodeText())) {
            component.getPhoneVerifyDialog().setErrorText("请输入验证码");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Puts the entered code under the key "vercode".
        jsonObject.put("vercode", component.getPhoneVerifyDialog().getCodeText());
    }


    private void sendVerifyCode() {
        final Activity activity = component.getActivity();
        // Checked before the request, so being offline shows inline dialog text instead of the
        // toast from onError.
        if (!NetworkDetection.getIsNetworkConnected(activity)) {
            component.getPhoneVerifyDialog().setErrorText("您的网络状况不佳，请检查后重试");
            return;
        }
        // The query parameters come straight from the protocol's data block.
        final Map<String, String> map = new HashMap<>();
        map.put("infoId", protocol.getData().getInfoId());
        map.put("platform", protocol.getData().getPlatform());

        CarHttpClient.getInstance()
                .get(
                        SEND_PHONE_VERIFY_CODE,
                        map,
                        new JsonCallback<BaseResult>() {
                            @Override
                            public void onError(int i, Exception e) {
                                // Transport failures are shown as a toast whatever the error code,
                                // and the dialog's error line is left unchanged.
                                WBToast.make(activity, "您的网络状况不佳，请检查后重试", Style.FAIL).show();
                            }

                            @Override
                            public void onResponse(BaseResult result) {
                                // A respCode of 0 starts the dialog's timer and records success,
                                // -35 shows a fixed failure message, and any other code shows the
                                // server's errMsg; every non-zero case resets code to -1.
                                switch (result.getRespCode()) {
                                    case 0: {
                                        code = 0;
                                        component.getPhoneVerifyDialog().startTimer();
                                        Log.d("CSTPhoneVerifyComponet", "获取验证码成功");
                                        break;
                                    }
                                    case -35: {
                                        code = -1;
                                        component.getPhoneVerifyDialog().setErrorText("手机验证码发送失败");
                                        break;
                                    }
                                    default: {
                                        code = -1;
                                        component.getPhoneVerifyDialog().setErrorText(result.getErrMsg());
                                        break;
                                    }
                                }
                            }
                        });


    }
}
