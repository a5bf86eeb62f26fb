/*
 * Runs the maintenance-service publish form. It keeps the form's data in a PramsBean, fills the
 * IMaintenance view from that bean, and reads the view back when saving a draft or publishing.
 * initPresenter must run first: it registers for bus events and records the enter type that later
 * steps branch on, loading contact info and a default city for WORKBENCH or switching the view to
 * edit mode for MODIFY. Clicks on the machine-type picker, city picker, save-draft and publish
 * buttons go through one MyClickListener, and picker results come back through onActivityResult
 * into the bean. Publishing validates input locally and then hands a parameter map to
 * CommonPublishAction, while bus events from the authentication and payment steps retry the
 * publish, show a closing dialog or finish the activity.
 */
package car.wuba.saas.publish.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.BaseFragment;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.CSTCarPublishPayAuthAction;
import car.wuba.saas.publish.actions.CommonPublishAction;
import car.wuba.saas.publish.actions.ContactAuthenticationAction;
import car.wuba.saas.publish.actions.DraftAction;
import car.wuba.saas.publish.actions.IdentityAuthenticationAction;
import car.wuba.saas.publish.activity.CSTCarPublishZMRZActivity;
import car.wuba.saas.publish.activity.CSTSiderBarActivity;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.ContactBean;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.bean.SelectListItemVo;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.interfaces.IMaintenance;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;
import car.wuba.saas.publish.selectcityview.City;
import car.wuba.saas.publish.view.PublishDialogFactory;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;

public class MaintenancePresenter extends BasePresenter<IMaintenance> {
    /**
     * Host fragment, used for its activity, the busy indicator and the visibility checks that gate
     * bus events.
     */
    private BaseFragment mFragment;
    /**
     * Starts empty and is replaced whole by setModifyData or setDraftData. Picker results and
     * setDraftData then fill it in piece by piece.
     */
    private PublishParamBean.PramsBean mDataBean;
    private MyClickListener mClickListener;
    /**
     * Set only by initPresenter, and doSelectCity, getParams and onSelectCityResult branch on it,
     * so they depend on initPresenter having run first.
     */
    private ICommonPublish.EnterType mEnterType;
    /**
     * Request codes that onActivityResult switches on. SELECT_MACHINE_TYPE is also the code
     * doSelectMachineType starts its picker with.
     */
    public interface RequestCode {
        int SELECT_CITY = 11;
        int SELECT_MACHINE_TYPE=25;
    }

    public MaintenancePresenter(BaseFragment fragment) {
        mFragment = fragment;
        mDataBean = new PublishParamBean.PramsBean();
    }

    /**
     * arguments must hold an "enterType" entry. For an enter type other than the two cases, the
     * method only registers on the bus and records the type.
     */
    public void initPresenter(Bundle arguments) {
        // The isRegistered guard keeps a repeated initPresenter call from registering this
        // presenter a second time.
        if (!EventDispater.getDefault().isRegistered(this)) {
            EventDispater.getDefault().register(this);
        }
        mEnterType = (ICommonPublish.EnterType) arguments.getSerializable("enterType");
        switch (mEnterType) {
            case WORKBENCH:
                getUserInfo();
                initCityInfo();
                break;
            case MODIFY:
                getView().changeToModify();
                break;
        }
    }

    @Override
    public void detachView() {
        if (EventDispater.getDefault().isRegistered(this)) {
            EventDispater.getDefault().unRegister(this);
        }
        super.detachView();
    }

    /**
     * Created lazily, so every caller shares one listener instance.
     */
    public MyClickListener getClickListener() {
        if (mClickListener == null) {
            mClickListener = new MyClickListener();
        }
        return mClickListener;
    }

    /**
     * Maps the clicked view's ID to one action, and clicks on any other ID do nothing. The private
     * constructor means instances come only from getClickListener.
     */
    public class MyClickListener extends OnAnalyticsClickListener{
        private MyClickListener() {}

        @Override
        protected void doClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_maintenance_machine_type) {
                doSelectMachineType();
            } else if (viewId == R.id.tv_publish_city) {
                doSelectCity();
            } else if (viewId == R.id.bt_save_draft) {
                doSaveDraft();
            } else if (viewId == R.id.bt_publish) {
                doPublish();
            }
        }
    }

    /**
     * Fills the view for editing a published post, and expects baoyangjixing, shifougenghuan and
     * isbiz to be present. The support-visit flag is true when the value equals "679535", the same
     * code getParams sends for a checked box.
     */
    public void setModifyData(PublishParamBean.PramsBean paramsBean) {
        mDataBean = paramsBean;
        getView().refreshMachineType(paramsBean.getBaoyangjixing().getText());
        getView().refreshServiceContent(paramsBean.getBaoyangxiangmu());
        getView().refreshDetailLocation(paramsBean.getDizhishuru());
        getView().refreshSupportVisit(paramsBean.getShifougenghuan().equals("679535"));
        getView().refreshPrice(paramsBean.getMinprice());
        getView().refreshSlogan(paramsBean.getAdvertisement());
        getView().refreshAddExplain(paramsBean.getContent());
        getView().refreshContact(paramsBean.getGoblianxiren());
        getView().refreshPhoneNumber(paramsBean.getPhone());
        getView().refreshCity(paramsBean.getDisplocalname());
        getView().refreshIdentity(paramsBean.getIsbiz().equals("1"));
    }

    /**
     * resetUI clears earlier input before the draft is shown, and the machine type is only
     * refreshed when present and non-empty. Here shifougenghuan is compared with "1" because
     * setDraftData stores "1" or "0", not the code sent to the server.
     */
    public void setDraftData(PublishParamBean.PramsBean paramsBean) {
        mDataBean = paramsBean;
        getView().resetUI();

        if (paramsBean.getBaoyangjixing() != null) {
            String type = paramsBean.getBaoyangjixing().getText();
            if (!TextUtils.isEmpty(type)) {
                getView().refreshMachineType(type);
            }
        }
        getView().refreshServiceContent(paramsBean.getBaoyangxiangmu());
        getView().refreshDetailLocation(paramsBean.getDizhishuru());
        getView().refreshSupportVisit(paramsBean.getShifougenghuan().equals("1"));
        getView().refreshPrice(paramsBean.getMinprice());
        getView().refreshSlogan(paramsBean.getAdvertisement());
        getView().refreshAddExplain(paramsBean.getContent());
        getView().refreshContact(paramsBean.getGoblianxiren());
        getView().refreshPhoneNumber(paramsBean.getPhone());
        getView().refreshCity(paramsBean.getDisplocalname());
        getView().refreshIdentity(paramsBean.getIsbiz().equals("1"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.SELECT_CITY:
                onSelectCityResult(resultCode, data);
                break;
            case RequestCode.SELECT_MACHINE_TYPE:
                onSelectMachineTypeResult(resultCode, data);
                break;
            // Counts as success only when resultCode is 8888 and certify_result is "0", and then
            // the publish is retried. Any other outcome, a cancel included, shows the failure
            // dialog. resultCode is tested first, so data is read only when it is 8888.
            case 22022:
                if(resultCode == 8888 && "0".equals(data.getStringExtra("certify_result"))){
                    WBToast.make(mFragment.getActivity(), "认证成功", Style.SUCCESS).show();
                    doPublish();
                }else{
                    showCertifyFieldDialog();
                }
                break;
        }

    }

    /**
     * Modal failure dialog that an outside tap cannot dismiss. Its single button finishes the host
     * activity and so leaves the form.
     */
    private void showCertifyFieldDialog(){
        GeneralDialog dialog = new GeneralDialog(mFragment.getActivity());
        dialog.hiddenTitle();
        SpannableString ss = new SpannableString("认证失败");
        dialog.setContent(ss);
        dialog.setViewType(1);
        dialog.setCancelByOut(false);
        dialog.setNegativeButton("确定", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                mFragment.getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On RESULT_OK the choice is stored in baoyangjixing, whose V part getParams later puts into
     * Paras, and its name is shown. A cancelled pick leaves the bean unchanged.
     */
    private void onSelectMachineTypeResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SelectListItemVo result = (SelectListItemVo) data.getSerializableExtra("resultVo");
            mDataBean.setBaoyangjixing(new PublishParamBean.IVTextObj(result.getId(),String.valueOf(result.getData()),result.getName()));
            getView().refreshMachineType(result.getName());
        }
    }

    private void onSelectCityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The JSON round trip turns whatever serializable object the picker returned into a
            // City.
            String city = JsonParser.parseToJson(data.getSerializableExtra("city_out"));
            City cityBean = JsonParser.parseToObj(city, City.class);
            mDataBean.setDisplocalid(cityBean.getId());
            mDataBean.setDisplocalname(cityBean.getName());
            getView().refreshCity(cityBean.getName());
            // After each city change a certify check runs for the new city id, passing "0" in
            // modify mode and "1" otherwise.
            PreCertifyPresenter certifyPresenter = new PreCertifyPresenter();
            certifyPresenter.checkEngineeringCertify(mFragment.getActivity(), mEnterType == ICommonPublish.EnterType.MODIFY ? "0" : "1", cityBean.getId());
        }
    }

    /**
     * Uses the same cateid and dispcateid as getParams. The busy indicator goes on before the
     * request and off on both error and response, and a non-zero respCode is dropped with no
     * message.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cateid", String.valueOf(4291));
        map.put("dispcateid", "70185");
        CarHttpClient.getInstance().get(ConfigUrl.GET_USER_INFO_URL, map, new JsonCallback<ContactBean>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mFragment.setOnBusy(true);
            }

            @Override
            public void onError(int code, Exception e) {
                mFragment.setOnBusy(false);
                WBToast.make(mFragment.getActivity(), R.string.publish_common_net_error_text, Style.FAIL).show();
            }

            @Override
            public void onResponse(ContactBean response) {
                mFragment.setOnBusy(false);
                if (response.getRespCode() == 0) {
                    getView().setUserInfo(response);
                }
            }
        });
    }

    /**
     * Members with getIsGccVip above zero get id and name from index 0 of the engineering-car
     * lists, so the two stay paired. Others get location_city and cityId from SharedPreferences.
     */
    private void initCityInfo() {
        if (User.getInstance().getIsGccVip() > 0) {     //工程车会员
            mDataBean.setDisplocalid((String) User.getInstance().getEngineeringcar().getDispcityList().get(0));
            mDataBean.setDisplocalname((String) User.getInstance().getEngineeringcar().getDispcityNameList().get(0));
            getView().refreshCity((String) User.getInstance().getEngineeringcar().getDispcityNameList().get(0));
        } else {
            String localCity = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("location_city");
            String localId = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("cityId");
            mDataBean.setDisplocalid(localId);
            mDataBean.setDisplocalname(localCity);
            getView().refreshCity(localCity);
        }
    }

    private void doSelectMachineType() {
        Intent intent = new Intent(mFragment.getActivity(), CSTSiderBarActivity.class);
        intent.putExtra("title", "机型");
        intent.putExtra("type", CSTSiderBarActivity.Type.ENGINEERING_VAN_MAINTENANCE_MACHINE_TYPE);
        // Started on the activity rather than the fragment, so the activity must forward the
        // result to onActivityResult for onSelectMachineTypeResult to run.
        mFragment.getActivity().startActivityForResult(intent, RequestCode.SELECT_MACHINE_TYPE);
    }

    private void doSelectCity() {
        // In modify mode the city is locked, so the picker never opens.
        if (mEnterType == ICommonPublish.EnterType.MODIFY) {
            return;
        }
        // Members get their first engineering-car city passed in as the preselection, and everyone
        // else gets none.
        if (User.getInstance().getIsGccVip() > 0) {     //工程车会员
            PublishRouterJumpHelper.startSelectCity((String) User.getInstance().getEngineeringcar().getDispcityList().get(0), (String) User.getInstance().getEngineeringcar().getDispcityNameList().get(0));
        } else {
            PublishRouterJumpHelper.startSelectCity(null, null);
        }
    }


    /**
     * Runs no validation, so an incomplete form can still be saved. The bean is filled from the
     * view, saved, and the screen then closes.
     */
    private void doSaveDraft() {
        setDraftData();
        new DraftAction(4291).saveDraft(mDataBean);
        (WBToast.make(mFragment.getActivity(), "保存草稿成功", Style.SUCCESS)).show();
        mFragment.getActivity().finish();
    }

    private void setDraftData() {
        // A draft ID is kept once set, so saving the same draft again reuses it. Only a new draft
        // gets a random UUID.
        mDataBean.setDraftId(TextUtils.isEmpty(mDataBean.getDraftId()) ? UUID.randomUUID().toString() : mDataBean.getDraftId());
        // Example: machine type "X" and service "Y" give "X Y". If both are empty, " " trims to
        // "", so the fallback title is used.
        String title = (getView().getMachineTypeText() + " " + getView().getServiceContentText());
        mDataBean.setTitle(TextUtils.isEmpty(title.trim()) ? "无标题" : title.trim());
        mDataBean.setLeibie(new PublishParamBean.TextValueObj("维修保养", "679531"));
        mDataBean.setDate(System.currentTimeMillis());
        mDataBean.setBaoyangxiangmu(getView().getServiceContentText());
        mDataBean.setDizhishuru(getView().getDetailLocationText());
        // Stores "1" or "0", the form setDraftData(PramsBean) reads back.
        mDataBean.setShifougenghuan(getView().isSupportVisit() ? "1" : "0");
        mDataBean.setMinprice(getView().getPriceText());
        mDataBean.setAdvertisement(getView().getAdvertisementText());
        mDataBean.setContent(getView().getAddExplainText());
        mDataBean.setGoblianxiren(getView().getContactText());
        mDataBean.setPhone(getView().getPhoneNumberText());
        mDataBean.setIsbiz(getView().isMerchant() ? "1" : "0");
        // Only images that finished uploading and have a network URL are kept, each followed by
        // "|". Two images give "u1|u2|".
        StringBuilder builder = new StringBuilder();
        for (LocalImage localImage : ((IMaintenance)getView()).getPictureData()) {
            if (localImage.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD && !TextUtils.isEmpty(localImage.networkUrl)) {
                builder.append(localImage.networkUrl).append("|");
            }
        }
        mDataBean.setPic(builder.toString());
    }

    /**
     * Validation comes first: the first problem found is toasted and nothing is sent. The host
     * activity is cast to BaseActivity, so it must be one.
     */
    private void doPublish() {
        String failReason = checkLocalInput();
        if (!TextUtils.isEmpty(failReason)) {
            WBToast.make(mFragment.getActivity(), failReason, Style.FAIL).show();
            return;
        }
        CommonPublishAction publishAction = new CommonPublishAction(mDataBean.getDisplocalid(), getView().getPhoneNumberText(), mEnterType, EngineeringVanPublishActivity.Category.MAINTENANCE);
        publishAction.doPublish(getParams(), (BaseActivity) mFragment.getActivity());
    }

    /**
     * Checks run in a fixed order and the first failure's message is returned. The empty string
     * means everything passed, which doPublish tests with isEmpty.
     */
    private String checkLocalInput() {
        if (TextUtils.isEmpty(getView().getMachineTypeText())) {
            return "请选择机型";
        }
        if (TextUtils.isEmpty(getView().getServiceContentText())) {
            return "请填写服务内容";
        }
        String price = getView().getPriceText();
        if (TextUtils.isEmpty(price)) {
            return "请填写价格";
        } else {
            // The price must be strictly between 0 and 1000000; text that is not a number fails too.
            try {
                if (Double.parseDouble(price) <= 0 || Double.parseDouble(price) >= 1000000) {
                    return "价格不能为0，最多6位整数和2位小数";
                }
            } catch (NumberFormatException e) {
                return "价格不能为0，最多6位整数和2位小数";
            }
        }
        // Length counts characters: 9 characters fail and 10 pass.
        String addExplain = getView().getAddExplainText();
        if (TextUtils.isEmpty(addExplain)) {
            return "请填写补充说明";
        } else if (addExplain.length() < 10) {
            return "补充说明内容不足10个字";
        }

        String contactText = getView().getContactText();
        if (TextUtils.isEmpty(contactText)) {
            return "请填写联系人";
        } else if (contactText.length() < 2 || contactText.length() > 6) {
            return "联系人只能为2-6个字";
        }

        String phoneNumber = getView().getPhoneNumberText();
        if (TextUtils.isEmpty(phoneNumber)) {
            return "请填写手机号码";
        } else if (phoneNumber.length() != 11) {
            return "手机号码格式不正确";
        }

        // Both the shown city text and the stored id are needed, so a city name shown without an
        // id still fails.
        if (TextUtils.isEmpty(getView().getCityText()) || TextUtils.isEmpty(mDataBean.getDisplocalid())) {
            return "请选择发布城市";
        }
        return "";
    }

    /**
     * Form text, phone and images are read from the view, not the bean, while the city id and
     * machine-type V come from the bean.
     */
    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cateid", String.valueOf(4291));
        params.put("dispcateid", "70185");
        params.put("displocalid", mDataBean.getDisplocalid());
        // WORKBENCH computes a fresh source. MODIFY resends the post's infoid and the source
        // already in the bean.
        switch (mEnterType) {
            case WORKBENCH:
                params.put("source", getSource());
                break;
            case MODIFY:
                params.put("infoid", mDataBean.getInfoid());
                params.put("source", mDataBean.getSource());
                break;
        }
        params.put("content", getView().getAddExplainText());
        params.put("phone", getView().getPhoneNumberText());
        params.put("isbiz", getView().isMerchant() ? "1" : "0");
        StringBuilder builder = new StringBuilder();
        for (LocalImage localImage : ((IMaintenance)getView()).getPictureData()) {
            if (localImage.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD && !TextUtils.isEmpty(localImage.networkUrl)) {
                String removeSmallTagUrl = localImage.networkUrl.replace("https://pic2.imagecdn.example", "").replace("/tiny/", "/big/").replace("/small/", "/big/");
                builder.append(removeSmallTagUrl).append("|");
            }
        }
        params.put("pic", builder.toString());
        params.put("postsourceid", "31");

        // The builder is reused, so it is cleared here to keep the image list out of Paras.
        builder.delete(0, builder.length());
        // Packs key|value pairs joined by "$" with no trailing "$", e.g.
        // "leibie|679531$baoyangjixing|…". The support-visit box maps to "679535" when checked and
        // "679536" when not.
        String paras = builder.append("leibie|").append("679531").append("$")
                .append("baoyangjixing|").append(mDataBean.getBaoyangjixing().getV()).append("$")
                .append("baoyangxiangmu|").append(getView().getServiceContentText()).append("$")
                .append("dizhishuru|").append(getView().getDetailLocationText()).append("$")
                .append("shifougenghuan|").append(getView().isSupportVisit() ? "679535" : "679536").append("$")
                .append("minprice|").append(getView().getPriceText()).append("$")
                .append("goblianxiren|").append(getView().getContactText()).toString();
        params.put("Paras", paras);

        // advertisement is sent only when non-empty, so the key is otherwise absent.
        if (!TextUtils.isEmpty(getView().getAdvertisementText())) {
            params.put("advertisement", getView().getAdvertisementText());
        }

        return params;
    }

    /**
     * Trace: a non-member gets "0". A member publishing to index 0 of the engineering-car city
     * list gets "6", and any other city gets "0".
     */
    private String getSource() {
        int isGccVip = User.getInstance().getIsGccVip();
        if (isGccVip == 0) {   //非工程车会员
            return "0";
        } else {
            if (mDataBean.getDisplocalid().equals(User.getInstance().getEngineeringcar().getDispcityList().get(0))) {   //选择工程车发布城市：正常发布
                return "6";
            } else {    //选择非工程车发布城市：常规发布
                return "0";
            }
        }
    }

    /**
     * Bus events reach every registered presenter, so the isVisible check limits the reaction to
     * the form on screen. A contact-authentication event retries the publish.
     */
    @Subscribe
    public void onEvent(ContactAuthenticationAction.ContactAuthenticationEvent event) {
        if (mFragment.isVisible()) {
            doPublish();
        }
    }

    /**
     * Both outcomes show a FINISH dialog, and only the message differs between success and
     * still-processing.
     */
    @Subscribe
    public void onEvent(CSTCarPublishPayAuthAction.PublishPayEvent event) {
        if (mFragment.isVisible()) {
            if (event.isSuccess()) {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "您已支付发帖成功", mFragment.getActivity()).show();
            } else {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "支付结果处理中，详情请查看车源管理，或填写意见反馈我们将及时与您联系", mFragment.getActivity()).show();
            }
        }
    }

    /**
     * Same pattern as the payment event: a FINISH dialog whose message depends on isSuccess.
     */
    @Subscribe
    public void onEvent(CSTCarPublishZMRZActivity.ZMRZEvent event) {
        if (mFragment.isVisible()) {
            if (event.isSuccess()) {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "您已认证发帖成功", mFragment.getActivity()).show();
            } else {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "认证发帖失败，请到车源管理审核中界面完成认证", mFragment.getActivity()).show();
            }
        }
    }

    /**
     * Identity authentication simply closes the visible form's activity.
     */
    @Subscribe
    public void onEvent(IdentityAuthenticationAction.IdentityAuthenticationEvent event) {
        if (mFragment.isVisible()) {
            mFragment.getActivity().finish();
        }
    }

}
