/*
 * Drives the form for publishing an engineering-vehicle parts listing. It fills the view from a
 * post being modified or from a saved draft, takes picker results from launched activities, and
 * turns the form into either a saved draft or a publish request. initPresenter must run first: it
 * registers on the event bus and records the entry type, which later decides whether the city can
 * be changed and which parameters publishing sends. mDataBean is the shared state: pickers and the
 * city choice write ids into it, while most text fields are read straight from the view at save or
 * publish time. Event-bus handlers for authentication and payment either retry publishing or show
 * a closing dialog, but only while the fragment is visible.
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
import car.wuba.saas.publish.interfaces.IParts;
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

public class PartsPresenter extends BasePresenter<IParts> {
    /**
     * Holds the picker selections, the city, and the ids used for modifying or drafting.
     * setModifyData and setDraftData replace it entirely, so the constructor's empty bean only
     * serves new posts.
     */
    private PublishParamBean.PramsBean mDataBean;
    private MyClickListener mClickListener;
    private BaseFragment mFragment;
    /**
     * Read from the bundle in initPresenter. The switches in this class handle only WORKBENCH and
     * MODIFY; any other value skips both branches.
     */
    private ICommonPublish.EnterType mEnterType;

    public PartsPresenter(BaseFragment fragment) {
        mFragment = fragment;
        mDataBean = new PublishParamBean.PramsBean();
    }

    public void initPresenter(Bundle bundle) {
        //注册Event Bus
        if (!EventDispater.getDefault().isRegistered(this)) {
            // The isRegistered guard means repeated initPresenter calls register the presenter
            // only once.
            EventDispater.getDefault().register(this);
        }

        // The bundle must carry "enterType". A switch on a null enum throws NullPointerException.
        mEnterType = (ICommonPublish.EnterType) bundle.getSerializable("enterType");
        switch (mEnterType) {
            // A fresh post: contact info is prefilled from the server, and a default city is
            // chosen.
            case WORKBENCH:
                getUserInfo();
                initCityInfo();
                break;
            // Only the view mode changes here; the existing post's values arrive later through
            // setModifyData.
            case MODIFY:
                getView().changeToModify();
                break;
        }
    }

    @Override
    public void detachView() {
        //解注册Event Bus
        if (EventDispater.getDefault().isRegistered(this)) {
            // Unregistering stops later events from reaching handlers that use mFragment and
            // getView after detach.
            EventDispater.getDefault().unRegister(this);
        }
        super.detachView();
    }

    /**
     * Creates one listener lazily and returns the same instance afterwards. The constructor is
     * private, so this is the only way to get one.
     */
    public MyClickListener getClickListener() {
        if (mClickListener == null) {
            mClickListener = new MyClickListener();
        }
        return mClickListener;
    }

    public class MyClickListener extends OnAnalyticsClickListener {

        private MyClickListener() {
        }

        /**
         * Routes clicks by view id. Clicks on any other id do nothing.
         */
        protected void doClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_parts_machine_type) {
                doSelectMachineType();
            } else if (id == R.id.tv_parts_name) {
                doSelectPartsName();
            } else if (id == R.id.tv_publish_city) {
                doSelectCity();
            } else if (id == R.id.bt_save_draft) {
                doSaveDraft();
            } else if (id == R.id.bt_publish) {
                doPublish();
            }
        }
    }

    /**
     * Expects peijianjixing, shifouyouji, shifougenghuan and isbiz to be non-null. The post and
     * visit flags are compared with "679533" and "679535", the same values getParams sends for
     * true. A post loaded for editing therefore shows the ticks it was published with. The
     * parts-name row is shown only when the loaded post has a non-empty parts name.
     */
    public void setModifyData(PublishParamBean.PramsBean dataBean) {
        mDataBean = dataBean;
        getView().refreshMachineType(dataBean.getPeijianjixing().getText());
        if (dataBean.getPeijianmingcheng() == null || TextUtils.isEmpty(dataBean.getPeijianmingcheng().getText())) {
            getView().hidePartsName();
        } else {
            getView().showPartsName();
            getView().refreshPartsName(dataBean.getPeijianmingcheng().getText());
        }
        getView().refreshApplyVehicle(dataBean.getShiyongcheliang());
        getView().refreshDetailLocation(dataBean.getDizhishuru());
        getView().refreshSupportPost(dataBean.getShifouyouji().equals("679533"));
        getView().refreshSupportVisit(dataBean.getShifougenghuan().equals("679535"));
        getView().refreshPrice(dataBean.getMinprice());
        getView().refreshSlogan(dataBean.getAdvertisement());
        getView().refreshAddExplain(dataBean.getContent());
        getView().refreshContact(dataBean.getGoblianxiren());
        getView().refreshPhoneNumber(dataBean.getPhone());
        getView().refreshCity(dataBean.getDisplocalname());
        getView().refreshIdentity(dataBean.getIsbiz().equals("1"));
    }

    /**
     * resetUI runs first, so fields the draft does not set are cleared. Drafts store the flags as
     * "1"/"0", as the no-argument setDraftData writes them. The visibility of the parts-name row
     * comes from the saved partsnameflag rather than from the name text.
     */
    public void setDraftData(PublishParamBean.PramsBean paramsBean) {
        mDataBean = paramsBean;
        getView().resetUI();
        if (paramsBean.getPeijianjixing() != null) {
            String str = paramsBean.getPeijianjixing().getText();
            if (!TextUtils.isEmpty(str))
                getView().refreshMachineType(str);
        }

        if (paramsBean.isPartsnameflag())
            getView().showPartsName();
        else
            getView().hidePartsName();
        if (paramsBean.getPeijianmingcheng() != null) {
            String str = paramsBean.getPeijianmingcheng().getText();
            if (!TextUtils.isEmpty(str))
                getView().refreshPartsName(str);
        }
        getView().refreshApplyVehicle(paramsBean.getShiyongcheliang());
        getView().refreshDetailLocation(paramsBean.getDizhishuru());
        getView().refreshSupportPost(paramsBean.getShifouyouji().equals("1"));
        getView().refreshSupportVisit(paramsBean.getShifougenghuan().equals("1"));
        getView().refreshPrice(paramsBean.getMinprice());
        getView().refreshSlogan(paramsBean.getAdvertisement());
        getView().refreshAddExplain(paramsBean.getContent());
        getView().refreshContact(paramsBean.getGoblianxiren());
        getView().refreshPhoneNumber(paramsBean.getPhone());
        getView().refreshCity(paramsBean.getDisplocalname());
        getView().refreshIdentity(paramsBean.getIsbiz().equals("1"));
    }

    /**
     * The host must forward its results here, because the pickers are started on the activity
     * rather than on the fragment. Unknown request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.SELECT_MACHINE_TYPE:
                onSelectMachineTypeResult(resultCode, data);
                break;
            case RequestCode.SELECT_PARTS_NAME:
                onSelectPartsNameResult(resultCode, data);
                break;
            case RequestCode.SELECT_CITY:
                onSelectCityResult(resultCode, data);
                break;
            // real-name certification result
            case 22022:
                // Only this exact pair of result code and "certify_result" counts as success. On
                // success doPublish runs again, so the user does not have to press publish a
                // second time. Any other outcome, including a cancel, shows the failure dialog.
                if (resultCode == 8888 && "0".equals(data.getStringExtra("certify_result"))) {
                    WBToast.make(mFragment.getActivity(), "认证成功", Style.SUCCESS).show();
                    doPublish();
                } else {
                    showCertifyFieldDialog();
                }
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Its single button finishes the
     * activity, so a failed certification ends the publish screen.
     */
    private void showCertifyFieldDialog() {
        GeneralDialog dialog = new GeneralDialog(mFragment.getActivity());
        dialog.hiddenTitle();
        dialog.setContent(new SpannableString("认证失败"));
        dialog.setViewType(1);
        dialog.setCancelByOut(false);
        dialog.setNegativeButton("确定", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View v) {
                mFragment.getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A result other than RESULT_OK leaves everything unchanged.
     */
    private void onSelectMachineTypeResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SelectListItemVo selectListItemVo = (SelectListItemVo) data.getSerializableExtra("resultVo");
            mDataBean.setPeijianjixing(new PublishParamBean.IVTextObj(selectListItemVo.getId(), String.valueOf(selectListItemVo.getData()), selectListItemVo.getName()));
            // The parts-name list depends on the machine type, so any earlier parts-name choice is
            // dropped from the bean. Whether the chosen item carries an extra decides if this
            // machine type has a parts-name step at all.
            mDataBean.setPeijianmingcheng(null);
            getView().refreshMachineType(selectListItemVo.getName());
            if (selectListItemVo.getExtra() != null) {
                getView().showPartsName();
            } else {
                getView().hidePartsName();
            }

        }
    }

    private void onSelectPartsNameResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SelectListItemVo selectListItemVo = (SelectListItemVo) data.getSerializableExtra("resultVo");
            mDataBean.setPeijianmingcheng(new PublishParamBean.IVTextObj(selectListItemVo.getId(), String.valueOf(selectListItemVo.getData()), selectListItemVo.getName()));
            getView().refreshPartsName(selectListItemVo.getName());
        }
    }

    private void onSelectCityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The extra is serialized to JSON and parsed back, which converts whatever object the
            // picker returned into this module's City type.
            City city = JsonParser.parseToObj(JsonParser.parseToJson(data.getSerializableExtra("city_out")), City.class);
            mDataBean.setDisplocalid(city.getId());
            mDataBean.setDisplocalname(city.getName());
            getView().refreshCity(city.getName());

            // Every new city triggers an engineering-certification check for that city. "0" is
            // passed when modifying and "1" otherwise.
            new PreCertifyPresenter().checkEngineeringCertify(mFragment.getActivity(), mEnterType == ICommonPublish.EnterType.MODIFY ? "0" : "1", city.getId());
        }
    }

    /**
     * Runs only for WORKBENCH entry. The busy flag is set in onBefore and cleared in both onError
     * and onResponse, so the fragment never stays busy. A response code other than 0 is ignored
     * without a message.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("cateid", String.valueOf(4291));
        params.put("dispcateid", "70185");
        CarHttpClient.getInstance().get(ConfigUrl.GET_USER_INFO_URL, params, new JsonCallback<ContactBean>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mFragment.setOnBusy(true);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                mFragment.setOnBusy(false);
                WBToast.make(mFragment.getActivity(), R.string.publish_common_net_error_text, Style.FAIL).show();
            }

            @Override
            public void onResponse(ContactBean response) {
                mFragment.setOnBusy(false);
                if (response.getRespCode() == 0)
                    getView().setUserInfo(response);
            }
        });
    }

    /**
     * Users with getIsGccVip() > 0 get the first city of their engineering-car display list.
     * Everyone else gets the location city and id cached in shared preferences. If these are
     * empty, checkLocalInput blocks publishing until a city is chosen.
     */
    private void initCityInfo() {
        if (User.getInstance().getIsGccVip() > 0) {
            mDataBean.setDisplocalid((String) User.getInstance().getEngineeringcar().getDispcityList().get(0));
            mDataBean.setDisplocalname((String) User.getInstance().getEngineeringcar().getDispcityNameList().get(0));

            getView().refreshCity((String) User.getInstance().getEngineeringcar().getDispcityNameList().get(0));
        } else {
            String cityName = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("location_city");
            String cityId = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("cityId");
            mDataBean.setDisplocalid(cityId);
            mDataBean.setDisplocalname(cityName);
            getView().refreshCity(cityName);
        }
    }

    private void doSelectMachineType() {
        Intent intent = new Intent(mFragment.getActivity(), CSTSiderBarActivity.class);
        intent.putExtra("title", "机型");
        intent.putExtra("type", CSTSiderBarActivity.Type.ENGINEERING_VAN_PARTS_MACHINE_TYPE);
        // The result returns as SELECT_MACHINE_TYPE through onActivityResult.
        mFragment.getActivity().startActivityForResult(intent, RequestCode.SELECT_MACHINE_TYPE);
    }

    private void doSelectPartsName() {
        // Parts names depend on the machine type, so a machine type is required first. It is
        // passed by its display text as "jixingName".
        if (TextUtils.isEmpty(getView().getMachineTypeText())) {
            WBToast.make(mFragment.getActivity(), "请先选择机型", Style.FAIL).show();
            return;
        }

        Intent intent = new Intent(mFragment.getActivity(), CSTSiderBarActivity.class);
        intent.putExtra("title", "配件名称");
        intent.putExtra("jixingName", getView().getMachineTypeText());
        intent.putExtra("type", CSTSiderBarActivity.Type.ENGINEERING_VAN_PARTS_NAME);
        mFragment.getActivity().startActivityForResult(intent, RequestCode.SELECT_PARTS_NAME);
    }

    private void doSelectCity() {
        // The city of an existing post cannot be changed.
        if (mEnterType == ICommonPublish.EnterType.MODIFY)
            return;

        // A VIP user's first display city is passed as the starting selection; other users start
        // with none.
        if (User.getInstance().getIsGccVip() > 0) {
            PublishRouterJumpHelper.startSelectCity((String) User.getInstance().getEngineeringcar().getDispcityList().get(0), (String) User.getInstance().getEngineeringcar().getDispcityNameList().get(0));
        } else {
            PublishRouterJumpHelper.startSelectCity(null, null);
        }
    }

    /**
     * Drafts skip checkLocalInput entirely. The form is copied into the bean, saved, and then the
     * screen closes.
     */
    private void doSaveDraft() {
        setDraftData();
        new DraftAction(4291).saveDraft(mDataBean);
        WBToast.make(mFragment.getActivity(), "保存草稿成功", Style.SUCCESS).show();
        mFragment.getActivity().finish();
    }

    private void setDraftData() {
        // An id already present, as in a draft opened through setDraftData, is kept. Otherwise a
        // new random UUID is used.
        mDataBean.setDraftId(TextUtils.isEmpty(mDataBean.getDraftId()) ? UUID.randomUUID().toString() : mDataBean.getDraftId());
        String title = getView().getMachineTypeText() + " " + getView().getPartsNameText();
        // Example: machine type "A" with an empty parts name gives "A " and trims to "A". When
        // both are empty, " " trims to "", and the title becomes "无标题".
        mDataBean.setTitle(TextUtils.isEmpty(title.trim()) ? "无标题" : title.trim());
        // partsnameflag is only ever set to true here, never back to false.
        if (getView().isPartsNameShow()) {
            mDataBean.setPartsnameflag(true);
        }

        mDataBean.setLeibie(new PublishParamBean.TextValueObj("配件", "679530"));
        mDataBean.setDate(System.currentTimeMillis());

        mDataBean.setShiyongcheliang(getView().getApplyVehicleText());
        mDataBean.setDizhishuru(getView().getDetailLocationText());
        // Stored as "1"/"0", not as the option values getParams sends. setDraftData(bean) reads
        // this form back.
        mDataBean.setShifouyouji(getView().isSupportPost() ? "1" : "0");
        mDataBean.setShifougenghuan(getView().isSupportVisit() ? "1" : "0");
        mDataBean.setMinprice(getView().getPriceText());
        mDataBean.setAdvertisement(getView().getAdvertisementText());
        mDataBean.setContent(getView().getAddExplainText());
        mDataBean.setGoblianxiren(getView().getContactText());
        mDataBean.setPhone(getView().getPhoneNumberText());
        mDataBean.setIsbiz(getView().isMerchant() ? "1" : "0");

        // Keeps only images whose upload succeeded and that have a network URL. Each one ends in
        // "|", so two images give "u1|u2|" and none gives "". URLs are stored unchanged here,
        // unlike in getParams.
        StringBuilder builder = new StringBuilder();
        for (LocalImage localImage : getView().getPictureData()) {
            if (localImage.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD && !TextUtils.isEmpty(localImage.networkUrl)) {
                builder.append(localImage.networkUrl);
                builder.append("|");
            }
        }
        mDataBean.setPic(builder.toString());
    }

    /**
     * Also re-entered after a successful certification result and after a contact-authentication
     * event. The host activity must be a BaseActivity for the cast to succeed.
     */
    private void doPublish() {
        String localMsg = checkLocalInput();
        if (!TextUtils.isEmpty(localMsg)) {
            WBToast.make(mFragment.getActivity(), localMsg, Style.FAIL).show();
            return;
        }

        new CommonPublishAction(mDataBean.getDisplocalid(), getView().getPhoneNumberText(), mEnterType, EngineeringVanPublishActivity.Category.PARTS).doPublish(getParams(), (BaseActivity) mFragment.getActivity());
    }

    /**
     * Returns the message for the first failing check, or "" when all pass. Only that first
     * message is shown, so the order of the checks sets which problem the user sees.
     */
    private String checkLocalInput() {
        if (TextUtils.isEmpty(getView().getMachineTypeText())) {
            return "请选择机型";
        } else if (getView().isPartsNameShow() && TextUtils.isEmpty(getView().getPartsNameText())) {
            return "请选择配件名称";
        } else if (TextUtils.isEmpty(getView().getApplyVehicleText())) {
            return "请填写适用车辆";
        } else {
            String price = getView().getPriceText();
            if (TextUtils.isEmpty(price))
                return "请填写价格";
            try {
                // Any text that parses as a double passes if 0 < price < 1000000. "0" fails,
                // "999999.99" passes, "1000000" fails. Text that is not a number ends in the catch
                // with the same message.
                if (Double.parseDouble(price) <= 0 || Double.parseDouble(price) >= 1000000)
                    return "价格不能为0，最多6位整数和2位小数";
            } catch (NumberFormatException e) {
                return "价格不能为0，最多6位整数和2位小数";
            }
        }

        String addExplain = getView().getAddExplainText();
        // The supplementary text must be at least 10 characters. The contact name must be 2–6
        // characters. The phone number must be exactly 11 characters, and its content is not
        // checked.
        if (TextUtils.isEmpty(addExplain))
            return "请填写补充说明";
        else if (addExplain.length() < 10)
            return "补充说明内容不足10个字";

        String contactText = getView().getContactText();
        if (TextUtils.isEmpty(contactText)) {
            return "请填写联系人";
        } else if (contactText.length() < 2 || contactText.length() > 6) {
            return "联系人只能为2-6个字";
        }

        String phontText = getView().getPhoneNumberText();
        if (TextUtils.isEmpty(phontText))
            return "请填写手机号码";
        else if (phontText.length() != 11)
            return "手机号码格式不正确";

        // Both the displayed city and the bean's city id must be present. A view showing a cached
        // city name with no id still fails here.
        if (TextUtils.isEmpty(getView().getCityText()) || TextUtils.isEmpty(mDataBean.getDisplocalid()))
            return "请选择发布城市";

        return "";
    }

    /**
     * Builds the publish request. WORKBENCH computes its source, while MODIFY resends the loaded
     * post's infoid and source. Text fields come from the view, and the picker values and city id
     * come from mDataBean.
     */
    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cateid", String.valueOf(4291));
        params.put("dispcateid", "70185");
        params.put("displocalid", mDataBean.getDisplocalid());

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
        for (LocalImage localImage : getView().getPictureData()) {
            if (localImage.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD && !TextUtils.isEmpty(localImage.networkUrl)) {
                // A fixed host prefix is removed, and the "/tiny/" and "/small/" segments are
                // rewritten to "/big/", so full-size image paths are sent. For example,
                // ".../small/a.jpg" becomes ".../big/a.jpg".
                builder.append(localImage.networkUrl.replace("https://images.example", "").replace("/tiny/", "/big/").replace("/small/", "/big/"));
                builder.append("|");
            }
        }
        params.put("pic", builder.toString());
        params.put("postsourceid", "31");

        //拼装Paras
        builder.delete(0, builder.length());
        // Paras is a series of "key|value$" pairs, and the last one, goblianxiren, has no trailing
        // "$". peijianjixing must be set here, which a picker choice or loaded data provides. A
        // missing parts name still sends its key with an empty value: "peijianmingcheng|$".
        builder.append("leibie|").append("679530").append("$");
        builder.append("peijianjixing|").append(mDataBean.getPeijianjixing().getV()).append("$");
        if (mDataBean.getPeijianmingcheng() != null && !TextUtils.isEmpty(mDataBean.getPeijianmingcheng().getV()))
            builder.append("peijianmingcheng|").append(mDataBean.getPeijianmingcheng().getV()).append("$");
        else
            builder.append("peijianmingcheng|").append("$");
        builder.append("shiyongcheliang|").append(getView().getApplyVehicleText()).append("$");
        builder.append("dizhishuru|").append(getView().getDetailLocationText()).append("$");
        // Each checkbox maps to one of a pair of option values. These are the values setModifyData
        // tests for true.
        builder.append("shifouyouji|").append(getView().isSupportPost() ? "679533" : "679534").append("$");
        builder.append("shifougenghuan|").append(getView().isSupportVisit() ? "679535" : "679536").append("$");
        builder.append("minprice|").append(getView().getPriceText()).append("$");
        builder.append("goblianxiren|").append(getView().getContactText());
        params.put("Paras", builder.toString());

        // The advertisement key is added only when the slogan is non-empty.
        if (!TextUtils.isEmpty(getView().getAdvertisementText()))
            params.put("advertisement", getView().getAdvertisementText());

        return params;
    }

    /**
     * Non-VIP users always get "0". A VIP user gets "6" only when the chosen city id equals the
     * first entry of their display-city list, and "0" otherwise. The city id must be non-null for
     * equals.
     */
    private String getSource() {
        if (User.getInstance().getIsGccVip() == 0) {
            return "0";
        } else {
            if (mDataBean.getDisplocalid().equals(User.getInstance().getEngineeringcar().getDispcityList().get(0))) {
                return "6";
            } else {
                return "0";
            }
        }
    }

    /**
     * Contact authentication has finished, so publishing is retried. Presenters whose fragment is
     * not visible ignore the event.
     */
    @Subscribe
    public void onEvent(ContactAuthenticationAction.ContactAuthenticationEvent event) {
        if (mFragment.isVisible()) {
            doPublish();
        }
    }

    @Subscribe
    public void onEvent(CSTCarPublishPayAuthAction.PublishPayEvent event) {
        // Either way the payment flow ends with a FINISH dialog. Only the message differs between
        // success and a pending result.
        if (mFragment.isVisible()) {
            if (event.isSuccess()) {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "您已支付发帖成功", mFragment.getActivity()).show();
            } else {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "支付结果处理中，详情请查看车源管理，或填写意见反馈我们将及时与您联系", mFragment.getActivity()).show();
            }
        }
    }

    @Subscribe
    public void onEvent(CSTCarPublishZMRZActivity.ZMRZEvent event) {
        // Follows the same pattern as the payment event, with certification messages.
        if (mFragment.isVisible()) {
            if (event.isSuccess()) {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "您已认证发帖成功", mFragment.getActivity()).show();
            } else {
                PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH, "认证发帖失败，请到车源管理审核中界面完成认证", mFragment.getActivity()).show();
            }
        }
    }

    @Subscribe
    public void onEvent(IdentityAuthenticationAction.IdentityAuthenticationEvent event) {
        // Closes the publish screen when identity authentication reports back.
        if (mFragment.isVisible()) {
            mFragment.getActivity().finish();
        }
    }

    /**
     * Request codes link each launch to its branch in onActivityResult. They must stay distinct
     * from each other and from the certification code handled there.
     */
    public interface RequestCode {
        int SELECT_MACHINE_TYPE = 17;
        int SELECT_PARTS_NAME = 18;
        int SELECT_CITY = 11;
    }
}
