/*
 * Submits a vehicle listing to the publish server and turns the reply into UI feedback. The caller
 * builds the form parameters. doPublish adds a timestamp and a signature built from the Paras
 * entry, then posts to a URL chosen by the category id and, for engineering vehicles, by a
 * sub-category. PublishCallback marks the activity busy while the request runs and then branches
 * on two levels of codes. The outer respCode covers server-wide outcomes such as controls,
 * arrears, pending contacts and deposit prompts. The inner data code covers success, payment,
 * certificate checks and identity checks. The payment and identity branches pass an order bean to
 * a dialog, each with a different list of allowed pay channels.
 */
package car.wuba.saas.publish.actions;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.CSTOrderBean;
import car.wuba.saas.publish.bean.PublishResultBean;
import car.wuba.saas.publish.bean.ZMRZInfoBean;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.common.PublishSecurityHelper;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;
import car.wuba.saas.publish.view.PublishDialogFactory;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.Map;

import okhttp3.Request;

/**
 * 通用发布功能
 */
public class CommonPublishAction {

    /**
     * These three values are echoed back in the contact-authentication dialog when the server
     * returns 34.
     */
    private String mCityId;
    private String mPhone;
    private int mCateId;
    private ICommonPublish.EnterType mEnterType;

    private EngineeringVanPublishActivity.Category mEngineeringVanCategory;

    /**
     * Engineering-vehicle constructor. The category id is fixed to 4291, and the sub-category
     * decides the endpoint in getPubishURL.
     */
    public CommonPublishAction(String cityId, String phone, ICommonPublish.EnterType enterType, EngineeringVanPublishActivity.Category category) {
        this.mCityId = cityId;
        this.mPhone = phone;
        this.mCateId =4291;
        this.mEnterType = enterType;
        this.mEngineeringVanCategory = category;
    }


    /**
     * General constructor. The engineering sub-category stays null, so this constructor suits
     * category ids other than 4291.
     */
    public CommonPublishAction(String cityId, String phone, ICommonPublish.EnterType enterType, int cateId) {
        this.mCityId = cityId;
        this.mPhone = phone;
        this.mCateId = cateId;
        this.mEnterType = enterType;
    }

    /**
     * @param params   请求参数
     * @param activity 发布activity
     * @description 处理发布信息，向服务器请求数据
     */
    public void doPublish(Map<String, String> params, BaseActivity activity) {
        // Seconds since the epoch, e.g. 1234567 ms gives "1234". The same string is both sent and
        // fed into the signature so the server can check them together.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("t", t);
        // Changes the caller's map. The signature covers only the Paras value and the timestamp,
        // so Paras must be set before calling.
        params.put("sign", PublishSecurityHelper.getSignString(params.get("Paras"), t));
        CarHttpClient.getInstance().post(getPubishURL(), params, new PublishCallback(activity));
    }

    /**
     * Maps category to endpoint: 29 uses the used-car URL, 4292 and 4293 share the common URL, and
     * 4291 picks by sub-category. Any other id returns null.
     */
    private String getPubishURL() {
        switch (mCateId) {
            case 29://二手车
                return ConfigUrl.CAR_FABUNEW_URL;

            case 4291://工程车
                switch (mEngineeringVanCategory) {

                    case SELL_EQUIPMENT:
                        return ConfigUrl.COMMON_PUBLISH_URL;
                    case PARTS:
                        return ConfigUrl.ENGINEERING_VAN_PARTS_PUBLISH_URL;
                    case MAINTENANCE:
                        return ConfigUrl.ENGINEERING_VAN_MAINTENANCE_PUBLISH_URL;
                }
                break;

            case 4292://货车
            case 4293://客车
                return ConfigUrl.COMMON_PUBLISH_URL;
        }
        return null;
    }

    /**
     * Identity authentication lists only the alipay and wechat channels, while
     * formatOrderBeanByPay also appends the balance channel. Both edit the bean in place and
     * return it.
     */
    private CSTOrderBean formatOrderBeanByIdentity(CSTOrderBean orderBean) {
        orderBean.setPayType("alipay|wechat|");
        return orderBean;
    }

    private CSTOrderBean formatOrderBeanByPay(CSTOrderBean orderBean) {
        orderBean.setPayType("alipay|wechat|" + CSTCarPublishPayAuthAction.YUEPAY);
        return orderBean;
    }


    /**
     * Copies only the three fields the identity dialog needs from the server's business extension.
     */
    private ZMRZInfoBean parseZMRZInfo(PublishResultBean.InResultBean.Mes.BizExt bizExt) {

        ZMRZInfoBean mZmrzInfo = new ZMRZInfoBean();
        mZmrzInfo.setUseZhima(bizExt.isUseZhima());
        mZmrzInfo.setInfoId(bizExt.getPayInfoId());
        mZmrzInfo.setOrderId(bizExt.getOrderId());
        return mZmrzInfo;

    }

    private class PublishCallback extends JsonCallback<PublishResultBean> {
        private BaseActivity activity;

        public PublishCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Cleared again at the start of both onError and onResponse, so the busy state ends
            // once the request completes.
            activity.setOnBusy(true);
        }

        @Override
        public void onError(int code, Exception e) {
            activity.setOnBusy(false);
            WBToast.make(activity, "您的网络状况不佳，请检查后重试", Style.FAIL).show();
        }

        @Override
        public void onResponse(PublishResultBean response) {
            activity.setOnBusy(false);

            // The outer code is the server's own status; only 0 makes the inner data code
            // meaningful.
            switch (response.getRespCode()) {
                case 0://请求成功，根据code更新UI

                    switch (response.getRespData().getCode()) {
                        case 0://	请求成功
                            // Only MODIFY and WORKBENCH show a finish dialog; any other entry type
                            // shows nothing on success.
                            switch (mEnterType) {
                                case MODIFY:
                                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "修改信息成功", activity).show();
                                    break;
                                case WORKBENCH:
                                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "发布成功", activity).show();
                                    break;
                            }
                            break;
                        case 11://交费通道
                            // Payment required: the server's pay parameters become an order bean
                            // whose channel list includes balance.
                            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.PAY,
                                    response.getRespData().getMes().getBizExt().getPayTitle(), activity,
                                    formatOrderBeanByPay(response.getRespData().getMes().getBizExt().getPayParam()), null)
                                    .show();

                            break;
                        case 13://之前非芝麻认证的至证件认证通道
                            // Passes the whole message object as JSON so the certification list
                            // screen receives it unchanged.
                            PublishRouterJumpHelper.jumpToCertifyListActivity(22022, JsonParser.parseToJson(response
                                    .getRespData().getMes()));
                            break;
                        case 10://未实名认证的用户至芝麻认证通道，面外不让换机的
                            // Identity check: uses the same order data without the balance
                            // channel, plus the identity info built by parseZMRZInfo.
                            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.IDENTITY_AUTHENTICATION,
                                    response.getRespData().getMes().getBizExt().getPayTitle(), activity,
                                    formatOrderBeanByIdentity(response.getRespData().getMes().getBizExt().getPayParam()),
                                    parseZMRZInfo(response.getRespData().getMes().getBizExt())).show();
                            break;
                        default:
                            WBToast.make(activity, response.getErrMsg(), Style.ALERT).show();
                            break;
                    }

                    break;
                case -7://管控的信息弹窗 --host publish_server
                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.MESSAGE, response.getErrMsg(), activity).show();
                    break;
                case -8://欠费的dialog，温馨提示  --host publish_server
                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.RECHARGE, response.getErrMsg(), activity).show();
                    break;
                case 34://存在未处理联系方式  --host publish_server
                    // Joined with underscores, e.g. city 1, phone 100 and category 4292 give
                    // "1_100_4292".
                    String params = mCityId + "_" + mPhone + "_" + mCateId;
                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.CONTACT_AUTHENTICATION, params,
                            activity).show();
                    break;
                case 35://有惩罚信息，弹处罚dialog --host publish_server
                    // The analytics event is logged before the punishment dialog is shown.
                    AnalyticsAgent.getInstance().onEvent(activity, "yj-first-t");
                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.PUNISHMENT_PROMPT,
                            response.getRespData().getPrompt(), activity).show();
                    break;
                case 36://保证金够的dialog --host publish_server
                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.DEPOSIT_ADEQUATE,
                            response.getRespData().getPrompt(), activity).show();
                    break;
                case 37://保证金不够的dialog --host publish_server
                    PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.DEPOSIT_INADEQUATE,
                            response.getRespData().getPrompt(), activity).show();
                    break;
                // Unknown outer codes show the server's error message as an alert toast.
                default://WBToast
                    WBToast.make(activity, response.getErrMsg(), Style.ALERT).show();
                    break;
            }
        }
    }


}
