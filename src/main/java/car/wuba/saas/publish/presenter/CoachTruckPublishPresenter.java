/*
 * Drives the coach or truck listing form: it checks posting certification, fills the form, turns
 * user picks into the shared mDataBean and mirrors them onto the view through getView().
 * initPresenter reads the vehicle type and entry type from the Intent, then either loads contact
 * info, top tips and a default city (workbench entry) or fetches an existing post and backfills it
 * (modify entry), and finally sets up the picture section. Taps go through PublishClickListener to
 * sub-activities or a two-wheel year/month picker, and onActivityResult routes their results back
 * into mDataBean. Saving a draft copies view values into mDataBean and stores it. Publishing
 * validates the view fields, builds a parameter map that includes a "$"-joined "key|value" Paras
 * string, and hands it to CommonPublishAction. Event-bus handlers, registered in initPresenter and
 * removed in detachView, react to authentication and payment outcomes.
 */
package car.wuba.saas.publish.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.baseRes.user.VipInfo;
import car.wuba.saas.eventbus.EventDispater;
import car.wuba.saas.http.RxHttpClient;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.CSTCarPublishPayAuthAction;
import car.wuba.saas.publish.actions.CommonPublishAction;
import car.wuba.saas.publish.actions.ContactAuthenticationAction;
import car.wuba.saas.publish.actions.DraftAction;
import car.wuba.saas.publish.actions.IdentityAuthenticationAction;
import car.wuba.saas.publish.actions.PublishPicAction;
import car.wuba.saas.publish.activity.CSTBrandMutiLevelListActivity;
import car.wuba.saas.publish.activity.CSTCarPublishZMRZActivity;
import car.wuba.saas.publish.activity.CSTDraftActivity;
import car.wuba.saas.publish.activity.CSTSiderBarActivity;
import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.bean.BrandListBean;
import car.wuba.saas.publish.bean.ContactBean;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.bean.SelectListItemVo;
import car.wuba.saas.publish.bean.SeriesListBean;
import car.wuba.saas.publish.bean.ShowData;
import car.wuba.saas.publish.bean.TopTipBean;
import car.wuba.saas.publish.bean.VehicleTypeListBean;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.interfaces.ICoachTruckPublish;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;
import car.wuba.saas.publish.selectcityview.City;
import car.wuba.saas.publish.view.PublishDialogFactory;
import car.wuba.saas.tools.GeneralUtils;
import car.wuba.saas.tools.SharedPreferencesUtil;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.listener.PickerScrollListener;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;
import car.wuba.saas.ui.dialogs.parts.PickerDialog;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;
import car.wuba.saas.ui.widgets.wheelview.WheelView;
import car.wuba.saas.ui.widgets.wheelview.adapters.ArrayWheelAdapter;

import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All view updates go through getView(), typed by ICoachTruckPublish; mActivity is used for
 * resources, toasts, launching screens and finishing.
 */
public class CoachTruckPublishPresenter extends BasePresenter<ICoachTruckPublish> {

    /**
     * COACH or TRUCK; isVip, getCateId, getDispcateId, getDisplocalId and the pickers all switch
     * on it, so it must be set before any of them run.
     */
    private CoachTruckPublishActivity.VehicleType mVehicleType;
    /**
     * WORKBENCH or MODIFY; chooses the init path, the source and infoid fields in getParams, and
     * whether the city can be changed.
     */
    private ICommonPublish.EnterType mEnterType;
    /**
     * Accumulates every selected value of the form; it is replaced wholesale by a modify response
     * or a loaded draft, so the pickers always write into the current instance.
     */
    private PublishParamBean.PramsBean mDataBean;

    /**
     * Created lazily by getClickListener, so one listener is shared by every clickable view.
     */
    private PublishClickListener mPublishClickListener;

    /**
     * Captured once in the constructor, with the month 1-based; the picker ranges and the computed
     * expiry dates are all relative to these two values.
     */
    private int mCurrentYear;
    private int mCurrentMonth;

    /**
     * The "unknown" option labels for the three expiry fields; the refresh methods detect the
     * unknown choice by comparing a label to these with equals.
     */
    private String mAnnualSurveyExpireDefaultStr;
    private String mSALIExpireDefaultStr;
    private String mBusinessInsuranceExpireDefaultStr;

    /**
     * Created in initPresenter; permission and picture results are delegated to it, so those
     * callbacks need initPresenter to have run.
     */
    private PublishPicAction mPublishPicAction;

    private BaseActivity mActivity;

    public CoachTruckPublishPresenter(BaseActivity activity){
        mActivity = activity;
        mDataBean = new PublishParamBean.PramsBean();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mCurrentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January, matching the 1 to 12
        // month values used by the pickers.
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;

        // Resolved once here, so later label comparisons use the same strings the pickers show.
        mAnnualSurveyExpireDefaultStr = mActivity.getString(R.string.publish_annual_survey_expire_default);
        mSALIExpireDefaultStr = mActivity.getString(R.string.publish_SALI_expire_default);
        mBusinessInsuranceExpireDefaultStr =
                mActivity.getString(R.string.publish_business_insurance_expire_default);
    }

    /**
     * Call order matters: checkCertify assigns mVehicleType before reading the category ids,
     * initData reads it again, and initPublishPicAction needs it for isVip.
     */
    public void initPresenter(Intent intent) {
        // The registration guard lets initPresenter run more than once without subscribing the
        // presenter twice.
        if (!EventDispater.getDefault().isRegistered(this)) {
            EventDispater.getDefault().register(this);
        }
        checkCertify(intent);
        initData(intent);
        initPublishPicAction();
    }

    /**
     * Asks the server whether posting is allowed for this category with post source 31; when it
     * answers respCode "0" with a non-empty authInfo, the certification list opens under request
     * code 11011, and its result can finish the activity in onActivityResult.
     */
    private void checkCertify(Intent intent) {
        mVehicleType = (CoachTruckPublishActivity.VehicleType) intent.getSerializableExtra("vehicleType");
        Map<String, String> param = new HashMap<>();
        // Concatenating with "" turns the int category id into the String the parameter map needs.
        param.put("cateid", "" + getCateId());
        param.put("dispcateid", getDispcateId());
        param.put("PostSourceID", "31");

        RxHttpClient.getInstance().rxGet(ConfigUrl.COMMON_CERTIFY_URL, param, String.class)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {

                            JSONObject object = new JSONObject(s);

                            // respCode comes back as text, so it is compared as the string "0";
                            // any other code is ignored and the form stays open.
                            if ("0".equals(object.getString("respCode"))) {//允许发帖
                                // respData holds a JSON document inside a string, so it is parsed
                                // a second time.
                                JSONObject data = new JSONObject(object.getString("respData"));

                                String authInfo = data.getString("authInfo");
                                // An empty authInfo means nothing needs certifying, so no screen
                                // is opened.
                                if(TextUtils.isEmpty(authInfo)) return;
                                PublishRouterJumpHelper.jumpToCertifyListActivity(11011, authInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView() {
        // Unregistering before super.detachView stops bus events from reaching a presenter whose
        // view is gone; the guard makes a second call harmless.
        if (EventDispater.getDefault().isRegistered(this)) {
            EventDispater.getDefault().unRegister(this);
        }
        super.detachView();
    }


    /**
     * When the user has no info for the vehicle type (passenger car for a coach, truck for a truck),
     * the city comes from saved preferences; an empty dispcity list gives an empty city id.
     */
    private void initData(Intent intent) {

        // Enum constants are singletons, even after deserialization, so == works on the extra; any
        // value other than TRUCK, including a missing extra, picks the passenger-car info.
        VipInfo vipInfo = intent.getSerializableExtra("vehicleType") == CoachTruckPublishActivity.VehicleType.TRUCK
                ? User.getInstance().getTruck() : User.getInstance().getPassengercar();
        String cityId;
        if(vipInfo != null
                &&vipInfo.getDispcityList() != null){
            // The first dispatched city wins: a list of [123] gives "123" and an empty list gives
            // "", while a missing info or list falls back to the saved cityId.
            cityId = vipInfo.getDispcityList().size() > 0 ? String.valueOf(vipInfo.getDispcityList().get(0)) : "";
        }else {
            cityId = SharedPreferencesUtil.getInstance(mActivity).getString("cityId");
        }

        // The pre-certification check just below receives "0" for a modify entry and "1"
        // otherwise, together with the city id chosen above.
        mEnterType = (ICommonPublish.EnterType) intent.getSerializableExtra("enterType");
        //预判断是否认证发帖

        new PreCertifyPresenter().checkCoachTruckCertify(mActivity, mEnterType == ICommonPublish.EnterType.MODIFY ? "0" :
                "1", cityId);

        // Reassigns the same vehicleType extra that checkCertify already read, so both methods
        // agree on the type.
        mVehicleType = (CoachTruckPublishActivity.VehicleType) intent.getSerializableExtra("vehicleType");
        // An entry type other than these two leaves the form empty and loads no city.
        switch (mEnterType) {
            case WORKBENCH:
                getView().changeTitle(mVehicleType);
                // getUserInfo chains into getTopTips after a successful response, so the tips
                // never load when the user info fails.
                getUserInfo();
                // Fills mDataBean's displocalid and name, which publishing uses unless the user
                // picks another city.
                initCityInfo();
                break;
            case MODIFY:
                getView().changeToModify();
                // The modify form stays blank until the post arrives, and then backfillModifyData
                // fills it in.
                getModifyInfo(intent.getStringExtra("postId"));
                break;
        }
    }


    /**
     * Binds picture handling to the view's selection and scroll views; VIP users may add up to 16
     * pictures and others 8.
     */
    private void initPublishPicAction(){
        mPublishPicAction = new PublishPicAction(mActivity, getView().getCarPublishSelectView());
        mPublishPicAction.init(getView().getScrollView());
        mPublishPicAction.setMaxPicture(isVip() ? 16 : 8);
    }

    /**
     * Forwarded unchanged so the picture action can resume a camera or gallery request that waited
     * for a permission.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        mPublishPicAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Requests the contact info for this category and shows it on respCode 0; any other code
     * leaves the fields empty and skips the tips.
     */
    private void getUserInfo() {

        Map<String, String> param = new HashMap<>();
        param.put("cateid", String.valueOf(getCateId()));
        param.put("dispcateid", getDispcateId());

        CarHttpClient.getInstance().get(ConfigUrl.GET_USER_INFO_URL, param,
                new PublishBaseCallback<ContactBean>() {
                    @Override
                    public void onResponse(ContactBean response) {
                        // super.onResponse clears the busy indicator set in onBefore, so every
                        // override must keep this call.
                        super.onResponse(response);
                        if (response.getRespCode() == 0) {
                            getView().refreshUserInfo(response);
                            getTopTips();
                        }
                    }
                });
    }

    /**
     * Sends isadd as the string "true" along with the category ids and a city from getDisplocalId,
     * which is the VIP default city or the saved cityId.
     */
    private void getTopTips() {

        Map<String, String> param = new HashMap<>();
        param.put("isadd", true +"");
        param.put("cateid", String.valueOf(getCateId()));
        param.put("dispcateid", getDispcateId());
        param.put("displocalid", getDisplocalId());

        CarHttpClient.getInstance().get(ConfigUrl.COMMON_PUBLISH_TOP_TIPS, param,
                new PublishBaseCallback<TopTipBean>() {
                    @Override
                    public void onResponse(TopTipBean response) {
                        super.onResponse(response);
                        if (response.getRespCode() == 0) {
                            // Failures are silent apart from the generic network toast in
                            // PublishBaseCallback.
                            getView().showTopTips(response.getRespData().getPrompt());
                        }
                    }
                });
    }

    /**
     * VIP users get the first dispatched city of their vehicle-type info, and others get the saved
     * cityId and location_city preferences; either way refreshCity writes both into mDataBean.
     */
    private void initCityInfo() {
        if (isVip()) {
            switch (mVehicleType) {
                case COACH:
                    refreshCity(User.getInstance().getPassengercar().getDispcityList().get(0),
                            User.getInstance().getPassengercar().getDispcityNameList().get(0));
                    break;
                case TRUCK:
                    refreshCity(User.getInstance().getTruck().getDispcityList().get(0),
                            User.getInstance().getTruck().getDispcityNameList().get(0));
                    break;
            }
        } else {
            refreshCity(SharedPreferencesUtil.getInstance(mActivity).getString("cityId"),
                    SharedPreferencesUtil.getInstance(mActivity).getString("location_city"));
        }
    }

    /**
     * Fetches the post by its id; a non-zero respCode shows an error toast and finishes the
     * activity, because there is nothing to edit.
     */
    private void getModifyInfo(String infoid) {
        Map<String, String> param = new HashMap<>();
        param.put("infoid", infoid);

        CarHttpClient.getInstance().get(ConfigUrl.COMMON_MODIFY_URL, param,
                new PublishBaseCallback<PublishParamBean>() {
                    @Override
                    public void onResponse(PublishParamBean response) {
                        super.onResponse(response);
                        if (response.getRespCode() == 0) {
                            // The server bean replaces the local one, so the infoid and source
                            // later sent for a modify entry come from this response.
                            mDataBean = response.getRespData();
                            backfillModifyData();
                        } else {
                            WBToast.make(mActivity, R.string.publish_get_info_error
                                    , Style.FAIL).show();
                            mActivity.finish();
                        }
                    }
                });
    }

    /**
     * Turns server values into view text: brand, series and model are joined with spaces, and the
     * model is added only when a series exists, so brand "A", series "B" and an empty model give
     * "A B".
     */
    private void backfillModifyData() {

        StringBuilder builder = new StringBuilder();

        builder.append(mDataBean.getBrand().getText());

        if (mDataBean.getChexi() != null && !TextUtils.isEmpty(mDataBean.getChexi().getText())) {
            builder.append(" ").append(mDataBean.getChexi().getText());
            if (mDataBean.getCarchexing() != null && !TextUtils.isEmpty(mDataBean.getCarchexing().getText())) {
                builder.append(" ").append(mDataBean.getCarchexing().getText());
            }
        }
        getView().refreshBrand(builder.toString());

        getView().refreshVehicleColor(mDataBean.getCheshenyanse().getText());
        // Year and month text are joined directly, for example buytime "2018" plus month text "5月"
        // shows "20185月".
        getView().refreshRegisterLicenseDate(mDataBean.getBuytime() +
                mDataBean.getShangpaiyuefen().getText());

        // A server expiry is either the unknown string or "year|month"; "2025|6" splits into label
        // "2025年" with value "2025" and label "6月" with value "6", which refreshAnnualSurveyExpire
        // stores as value "20256".
        if (!TextUtils.isEmpty(mDataBean.getCjshijian())) {
            if (mDataBean.getCjshijian().equals(mAnnualSurveyExpireDefaultStr)) {
                refreshAnnualSurveyExpire(new ShowData(mAnnualSurveyExpireDefaultStr, mAnnualSurveyExpireDefaultStr),
                        new ShowData(mAnnualSurveyExpireDefaultStr, mAnnualSurveyExpireDefaultStr));
            } else {
                String[] dates = mDataBean.getCjshijian().split("\\|");
                refreshAnnualSurveyExpire(new ShowData(dates[0] + "年", dates[0]),
                        new ShowData(dates[1] + "月", dates[1]));
            }
        }

        // Same split as the annual survey: the unknown string or "year|month".
        if (!TextUtils.isEmpty(mDataBean.getQxshijian())) {
            if (mDataBean.getQxshijian().equals(mSALIExpireDefaultStr)) {
                refreshSALIExpire(new ShowData(mSALIExpireDefaultStr, mSALIExpireDefaultStr),
                        new ShowData(mSALIExpireDefaultStr, mSALIExpireDefaultStr));
            } else {
                String[] dates = mDataBean.getQxshijian().split("\\|");
                refreshSALIExpire(new ShowData(dates[0] + "年", dates[0]),
                        new ShowData(dates[1] + "月", dates[1]));
            }
        }

        // Same split again, applied to the business insurance expiry.
        if (!TextUtils.isEmpty(mDataBean.getSyshijian())) {
            if (mDataBean.getSyshijian().equals(mBusinessInsuranceExpireDefaultStr)) {
                refreshBusinessInsuranceExpire(new ShowData(mBusinessInsuranceExpireDefaultStr,
                        mBusinessInsuranceExpireDefaultStr),
                        new ShowData(mBusinessInsuranceExpireDefaultStr, mBusinessInsuranceExpireDefaultStr));
            } else {
                String[] dates = mDataBean.getSyshijian().split("\\|");
                refreshBusinessInsuranceExpire(new ShowData(dates[0] + "年", dates[0]),
                        new ShowData(dates[1] + "月", dates[1]));
            }
        }

        // The server sends fixed option codes for these two toggles, and getParams sends the same
        // codes back; any other value shows the toggle off.
        getView().refresh4SMaintenance(mDataBean.getBaoyang().equals("515673"));
        getView().refreshMajorAccident(mDataBean.getShiguqk().equals("515712"));
        getView().refreshDriveMileage(mDataBean.getRundistance());
        // The price field holds just the number, so the unit suffix returned by the server is
        // stripped.
        getView().refreshPrice(mDataBean.getMinprice().replace("万元", ""));
        getView().refreshSlogan(mDataBean.getAdvertisement());
        getView().refreshAddExplain(mDataBean.getContent());
        getView().refreshContact(mDataBean.getGoblianxiren());
        getView().refreshPhoneNumber(mDataBean.getPhone());
        getView().refreshCity(mDataBean.getDisplocalname());
        // "1" marks the merchant identity, matching the isMerchant mapping used when saving and
        // publishing.
        getView().refreshIdentity(mDataBean.getIsbiz().equals("1"));

        // pic is "|"-separated; relative paths receive the host prefix and big or tiny paths
        // become small for display, and each image is marked uploaded so it is resent without
        // uploading again.
        if (!TextUtils.isEmpty(mDataBean.getPic())) {
            String[] pictureUrls = mDataBean.getPic().split("\\|");
            ArrayList<LocalImage> images = new ArrayList<>();
            for (String url : pictureUrls) {
                if (!TextUtils.isEmpty(url)) {
                    if (!GeneralUtils.isNetUrl(url)) {
                        url = "https://pic.cdn.example" + url;
                    }
                    url = url.replace("/big/", "/small/");
                    url = url.replace("/tiny/", "/small/");
                    LocalImage image = new LocalImage();
                    image.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;
                    image.networkUrl = url;
                    images.add(image);
                }
            }
            mPublishPicAction.setPictureData(images);
        }
    }

    /**
     * Lazily creates the one listener instance so every view registers the same object.
     */
    public PublishClickListener getClickListener() {
        if(mPublishClickListener == null) {
            mPublishClickListener = new PublishClickListener();
        }
        return mPublishClickListener;
    }

    public class PublishClickListener extends OnAnalyticsClickListener{
        /**
         * The private constructor leaves getClickListener as the way to obtain the listener.
         */
        private PublishClickListener() {}

        /**
         * Dispatches by view id; ids not listed here do nothing.
         */
        @Override
        protected void doClick(View v) {
            int id = v.getId();
            if (id == R.id.header_right_text) {
                goToDrafts();
            } else if (id == R.id.tv_brand_coach_truck) {//选择品牌
                doSelectBrand();
            } else if (id == R.id.tv_vehicle_color) {//车辆颜色
                doSelectVehicleColor();
            } else if (id == R.id.tv_register_license_date) {//首次上牌日期
                doSelectRegisterLicenseDate();
            } else if (id == R.id.tv_annual_survey_expire) {//年检到期
                doSelectAnnualSurveyExpire();
            } else if (id == R.id.tv_SALI_expire) {//交强险到期
                doSelectSALIExpire();
            } else if (id == R.id.tv_business_insurance_expire) {//商业险到期
                doSelectBusinessInsuranceExpire();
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
     * Opens the draft list filtered by the same category ids getCateId returns for each vehicle
     * type.
     */
    private void goToDrafts() {
        switch (mVehicleType) {
            case COACH:
                CSTDraftActivity.GoDraftActivity(mActivity, 4293);
                break;
            case TRUCK:
                CSTDraftActivity.GoDraftActivity(mActivity, 4292);
                break;
        }
    }

    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on these
     * together with literal codes from the picture, draft and certification screens.
     */
    private interface RequestCode {
        int SELECT_CITY = 11;
        int SELECT_BRAND = 101;
        int SELECT_VEHICLE_COLOR = 102;
    }

    /**
     * The brand screen receives the category id as a String; a vehicle type outside these two
     * returns before anything is launched.
     */
    private void doSelectBrand() {
        //利用Intent启动品牌mutilLevelActivity
        Intent intent = new Intent(mActivity, CSTBrandMutiLevelListActivity.class);
        switch (mVehicleType) {
            case TRUCK:
                intent.putExtra("cateid", String.valueOf(4292));
                break;
            case COACH:
                intent.putExtra("cateid", String.valueOf(4293));
                break;
            default:
                return;

        }
        mActivity.startActivityForResult(intent, RequestCode.SELECT_BRAND);
    }

    /**
     * The color list depends on the vehicle type through colorid; a type outside these two
     * launches the screen without one.
     */
    private void doSelectVehicleColor() {
        Intent carColorIntent = new Intent(mActivity, CSTSiderBarActivity.class);
        carColorIntent.putExtra("title", mActivity.getString(R.string.publish_vehicle_color));
        carColorIntent.putExtra("type", CSTSiderBarActivity.Type.COLOR);
        switch (mVehicleType) {
            case COACH:
                carColorIntent.putExtra("colorid", "11465");
                break;
            case TRUCK:
                carColorIntent.putExtra("colorid", "11556");
                break;
        }

        mActivity.startActivityForResult(carColorIntent, RequestCode.SELECT_VEHICLE_COLOR);
    }

    /**
     * Builds years from the current one down to 1994, each holding its months; the current year
     * stops at the current month and 1994 holds January alone. With a current date of 2024/3, 2024
     * lists months 1 to 3, 1995 to 2023 list 1 to 12, and 1994 lists 1.
     */
    protected void doSelectRegisterLicenseDate() {
        ArrayList<ShowData> dateList = new ArrayList<>();
        ShowData data;
        for (int year = mCurrentYear; year >= 1994; year--) {
            data = new ShowData();
            data.mLabel = year + "年";
            data.mValue = year;

            ArrayList<ShowData> monthList = new ArrayList<>();
            ShowData monthData;
            if (year == 1994) {
                monthData = new ShowData();
                monthData.mLabel = 1 + "月";
                monthData.mValue = 1;
                monthList.add(monthData);
            } else {
                for (int month = 1; month < 13; month++) {
                    // Stops before months that have not yet arrived in the current year.
                    if (year == mCurrentYear && month > mCurrentMonth) {
                        break;
                    }
                    monthData = new ShowData();
                    monthData.mLabel = month + "月";
                    monthData.mValue = month;
                    monthList.add(monthData);
                }
            }
            data.mList = monthList;
            dateList.add(data);
        }
        showDoubleRoller(dateList,DoubleRollerType.REGISTER_LICENSE_DATE);
    }

    /**
     * Offers the current year through two years ahead, listed latest first with twelve months
     * each, followed by an unknown entry whose month list holds the same unknown string as a
     * single item.
     */
    protected void doSelectAnnualSurveyExpire() {
        ArrayList<ShowData> dateList = new ArrayList<>();
        ShowData data;
        for (int year = mCurrentYear + 2; year >= mCurrentYear; year--) {
            data = new ShowData();
            data.mLabel = year + "年";
            data.mValue = year;

            ArrayList<ShowData> monthList = new ArrayList<>();
            ShowData monthData;
            for (int month = 1; month < 13; month++) {
                monthData = new ShowData();
                monthData.mLabel = month + "月";
                monthData.mValue = month;
                monthList.add(monthData);
            }
            data.mList = monthList;
            dateList.add(data);
        }

        //增加未知选项
        data = new ShowData();
        // Label and value are both the unknown string, which refreshAnnualSurveyExpire recognizes
        // by comparing the label.
        data.mLabel = mAnnualSurveyExpireDefaultStr;
        data.mValue = mAnnualSurveyExpireDefaultStr;

        ArrayList<ShowData> monthList = new ArrayList<>();
        ShowData monthData;

        monthData = new ShowData();
        monthData.mLabel = mAnnualSurveyExpireDefaultStr;
        monthData.mValue = mAnnualSurveyExpireDefaultStr;
        monthList.add(monthData);

        data.mList = monthList;
        dateList.add(data);

        showDoubleRoller(dateList,DoubleRollerType.ANNUAL_SURVEY_EXPIRE);
    }

    /**
     * Offers next year and this year, then the unknown entry, following the annual survey layout.
     */
    protected void doSelectSALIExpire() {
        ArrayList<ShowData> dateList = new ArrayList<>();
        ShowData data;
        for (int year = mCurrentYear + 1; year >= mCurrentYear; year--) {
            data = new ShowData();
            data.mLabel = year + "年";
            data.mValue = year;

            ArrayList<ShowData> monthList = new ArrayList<>();
            ShowData monthData;
            for (int month = 1; month < 13; month++) {
                monthData = new ShowData();
                monthData.mLabel = month + "月";
                monthData.mValue = month;
                monthList.add(monthData);
            }
            data.mList = monthList;
            dateList.add(data);
        }

        //增加未知选项
        data = new ShowData();
        // Same unknown entry shape, recognized by refreshSALIExpire.
        data.mLabel = mSALIExpireDefaultStr;
        data.mValue = mSALIExpireDefaultStr;


        ArrayList<ShowData> monthList = new ArrayList<>();
        ShowData monthData;

        monthData = new ShowData();
        monthData.mLabel = mSALIExpireDefaultStr;
        monthData.mValue = mSALIExpireDefaultStr;
        monthList.add(monthData);

        data.mList = monthList;
        dateList.add(data);

        showDoubleRoller(dateList,DoubleRollerType.SALI_EXPIRE);
    }

    /**
     * Offers the same next-year and this-year range as the SALI picker, plus an unknown entry.
     */
    protected void doSelectBusinessInsuranceExpire() {
        ArrayList<ShowData> dateList = new ArrayList<>();
        ShowData data;
        for (int year = mCurrentYear + 1; year >= mCurrentYear; year--) {
            data = new ShowData();
            data.mLabel = year + "年";
            data.mValue = year;

            ArrayList<ShowData> monthList = new ArrayList<>();
            ShowData monthData;
            for (int month = 1; month < 13; month++) {
                monthData = new ShowData();
                monthData.mLabel = month + "月";
                monthData.mValue = month;
                monthList.add(monthData);
            }
            data.mList = monthList;
            dateList.add(data);
        }

        //增加未知选项
        data = new ShowData();
        // Recognized by refreshBusinessInsuranceExpire through this label.
        data.mLabel = mBusinessInsuranceExpireDefaultStr;
        data.mValue = mBusinessInsuranceExpireDefaultStr;


        ArrayList<ShowData> monthList = new ArrayList<>();
        ShowData monthData;

        monthData = new ShowData();
        monthData.mLabel = mBusinessInsuranceExpireDefaultStr;
        monthData.mValue = mBusinessInsuranceExpireDefaultStr;
        monthList.add(monthData);

        data.mList = monthList;
        dateList.add(data);

        showDoubleRoller(dateList,DoubleRollerType.BUSINESS_INSURANCE_EXPIRE);
    }

    /**
     * Tells showDoubleRoller which refresh method receives the picked pair.
     */
    private enum DoubleRollerType {
        REGISTER_LICENSE_DATE,
        ANNUAL_SURVEY_EXPIRE,
        SALI_EXPIRE,
        BUSINESS_INSURANCE_EXPIRE
    }



    /**
     * The first wheel shows the year labels of dateList and the second wheel starts with the
     * months of the first entry; in connect mode, scrolling the first wheel rebuilds the second
     * from the entry at the new position.
     */
    private void showDoubleRoller(final ArrayList<ShowData> dateList, final DoubleRollerType type) {
        final String[] yearList = new String[dateList.size()];
        for (int i = 0; i < dateList.size(); i++) {
            yearList[i] = dateList.get(i).mLabel;
        }

        PickerDialog pickerDialog = new PickerDialog<>(mActivity);
        pickerDialog.setViewType(2);
        pickerDialog.setTitle("");
        pickerDialog.setConfirmText("完成");
        pickerDialog.setPickerMode(PickerDialog.PickerMode.CONNECT);

        pickerDialog.setFirstPickerAdapter(new ArrayWheelAdapter<>(mActivity, yearList));
        pickerDialog.setSecondPickerAdapter(new ArrayWheelAdapter<>(mActivity, getShowDataArrays(dateList.get(0).mList)));

        pickerDialog.setFirstPickerConnect(new PickerScrollListener() {
            @Override
            public void onConnectNextPicker(WheelView firstWheelView, WheelView secondWheelView) {
                if(firstWheelView == null || secondWheelView == null) return;
                int currentItem = firstWheelView.getCurrentItem();
                secondWheelView.setViewAdapter(new ArrayWheelAdapter<>(mActivity, getShowDataArrays(dateList.get(currentItem).mList)));
                // Lists with one item, the unknown entry or 1994, reset the second wheel to index
                // 0, so an index left over from a twelve-month list is not kept.
                if(getShowDataArrays(dateList.get(currentItem).mList).length == 1){
                    secondWheelView.setCurrentItem(0);
                }
            }
        });

        pickerDialog.setCloseClickListener(new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });

        pickerDialog.setOnPickerSelectedListener(new PickerDialog.OnPickerSelectedListener() {
            @Override
            public void onSelected(Dialog dialog, Object entity1, Object entity2, Object entity3) {
                // Maps the picked year label back to its entry by equality; the labels within one
                // list differ, so at most one entry matches.
                ShowData yearData = null;
                for(int i = 0; i < dateList.size(); i++){
                    if(dateList.get(i).mLabel.equals(entity1.toString())){
                        yearData = dateList.get(i);
                    }
                }

                ShowData monthData = null;
                if(yearData != null){
                    for(int i = 0; i < yearData.mList.size();i++){
                        // The month is matched the same way within the chosen year's list, giving
                        // back the ShowData that carries the numeric value.
                        if(yearData.mList.get(i).mLabel.equals(entity2)){
                            monthData = yearData.mList.get(i);
                        }
                    }
                }

                switch (type) {
                    case REGISTER_LICENSE_DATE:
                        refreshRegisterLicenseDate(yearData, monthData);
                        break;
                    case ANNUAL_SURVEY_EXPIRE:
                        refreshAnnualSurveyExpire(yearData, monthData);
                        break;
                    case SALI_EXPIRE:
                        refreshSALIExpire(yearData, monthData);
                        break;
                    case BUSINESS_INSURANCE_EXPIRE:
                        refreshBusinessInsuranceExpire(yearData, monthData);
                        break;
                }

                // The dialog closes once the chosen pair has been written into mDataBean and the
                // view.
                dialog.dismiss();
            }
        });

        pickerDialog.show();
    }

    /**
     * Extracts just the labels, which is what ArrayWheelAdapter displays.
     */
    private String[] getShowDataArrays(List<ShowData> showDatas) {
        String[] arrays = new String[showDatas.size()];
        for (int i = 0; i < showDatas.size(); i++) {
            arrays[i] = showDatas.get(i).mLabel;
        }
        return arrays;
    }

    /**
     * Stores the registration year and month, shows the year alone for 1994 and year plus month
     * otherwise, then fills both expiry fields from the new date, overwriting earlier choices.
     */
    private void refreshRegisterLicenseDate(ShowData yearData, ShowData monthData) {
        mDataBean.setBuytime(String.valueOf(yearData.mValue));
        mDataBean.setShangpaiyuefen(new PublishParamBean.TextValueObj(monthData.mLabel,
                String.valueOf(monthData.mValue)));

        // The casts rely on the pickers in this file storing int values in mValue.
        if(1994 == (int)yearData.mValue){
            getView().refreshRegisterLicenseDate(yearData.mLabel);
        }else {
            getView().refreshRegisterLicenseDate(yearData.mLabel + monthData.mLabel);
        }

        updateAnnualSurveyExpire((int)yearData.mValue, (int)monthData.mValue);
        updateSALIExpire((int)monthData.mValue);
    }

    /**
     * Derives the next annual inspection year from the registration date, relative to the current
     * year and month, and keeps the registration month. With a current date of 2024/6: a
     * registration in 2015 gives 2025 for months before 6 and 2024 otherwise; a registration
     * within six years uses the parity of its age; a current-year registration from month 6 on
     * gives 2026.
     */
    private void updateAnnualSurveyExpire(int year,int month) {
        int annualSurveyForCheckValidityYear = 0;

        // Registrations more than six years old fall due this year once this year's anniversary
        // month has arrived, otherwise next year: registration 2015/3 with a current month of 6
        // gives 2025.
        if(year < mCurrentYear - 6){
            annualSurveyForCheckValidityYear  = (month < mCurrentMonth) ? mCurrentYear + 1 : mCurrentYear;
        }
        if(year >= (mCurrentYear - 6) && year <= mCurrentYear ){

            // The anniversary has already passed this year: an even age gives two years ahead and
            // an odd age gives one, so 2020/3 gives 2026 and 2021/3 gives 2025.
            if(month < mCurrentMonth){
                if((mCurrentYear - year) % 2 == 0){
                    //此时是年检年
                    annualSurveyForCheckValidityYear = mCurrentYear + 2;
                }else{
                    annualSurveyForCheckValidityYear = mCurrentYear + 1;
                }
            }else if(year != mCurrentYear){
                if((mCurrentYear - year) % 2 == 0){
                    //此时是年检年
                    annualSurveyForCheckValidityYear =  mCurrentYear;
                }else{
                    annualSurveyForCheckValidityYear =  mCurrentYear + 1;
                }
            }else if(year == mCurrentYear){
                annualSurveyForCheckValidityYear =  mCurrentYear + 2;
            }
        }
        // The label and value are built in the same form the picker produces, so the shared
        // refresh path stores them identically.
        ShowData yearData = new ShowData();
        yearData.mLabel = annualSurveyForCheckValidityYear + "年";
        yearData.mValue = annualSurveyForCheckValidityYear;

        ShowData monthData = new ShowData();
        monthData.mLabel = month + "月";
        monthData.mValue = month;


        refreshAnnualSurveyExpire(yearData,monthData);
    }

    /**
     * The compulsory insurance falls due on the registration month: a month before the current one
     * rolls to next year. With a current month of 6, registration month 3 gives next year's 3月 and
     * month 9 gives this year's 9月.
     */
    private void updateSALIExpire(int month) {
        int SALIYear = (month < mCurrentMonth) ? mCurrentYear + 1 : mCurrentYear;

        ShowData yearData = new ShowData();
        yearData.mLabel = SALIYear + "年";
        yearData.mValue = SALIYear;

        ShowData monthData = new ShowData();
        monthData.mLabel = month + "月";
        monthData.mValue = month;

        refreshSALIExpire(yearData, monthData);
    }

    /**
     * The unknown choice stores the unknown string as both text and value; a dated choice stores
     * text "2025年6月" and a value made by joining the numbers, "20256", or "202511" for November.
     */
    private void refreshAnnualSurveyExpire(ShowData yearData, ShowData monthData) {
        if (yearData.mLabel.equals(mAnnualSurveyExpireDefaultStr)) {
            mDataBean.setAnnualSurvey(new PublishParamBean.TextValueObj(yearData.mLabel,
                    String.valueOf(yearData.mValue)));
            getView().refreshAnnualSurveyExpire(yearData.mLabel);
        } else {
            mDataBean.setAnnualSurvey(new PublishParamBean.TextValueObj(yearData.mLabel + monthData.mLabel,
                    "" + yearData.mValue + monthData.mValue));
            getView().refreshAnnualSurveyExpire(yearData.mLabel + monthData.mLabel);
        }
    }

    /**
     * Same storage rule as the annual survey, written to the SALI field.
     */
    private void refreshSALIExpire(ShowData yearData, ShowData monthData) {
        if (yearData.mLabel.equals(mSALIExpireDefaultStr)) {
            mDataBean.setSALI(new PublishParamBean.TextValueObj(yearData.mLabel,
                    String.valueOf(yearData.mValue)));
            getView().refreshSALIExpire(yearData.mLabel);
        } else {
            mDataBean.setSALI(new PublishParamBean.TextValueObj(yearData.mLabel + monthData.mLabel,
                    "" + yearData.mValue + monthData.mValue));
            getView().refreshSALIExpire(yearData.mLabel + monthData.mLabel);
        }
    }

    /**
     * Same storage rule again, for the business insurance field.
     */
    private void refreshBusinessInsuranceExpire(ShowData yearData, ShowData monthData) {
        if (yearData.mLabel.equals(mBusinessInsuranceExpireDefaultStr)) {
            mDataBean.setBusinessInsurance(new PublishParamBean.TextValueObj(yearData.mLabel,
                    String.valueOf(yearData.mValue)));
            getView().refreshBusinessInsuranceExpire(yearData.mLabel);
        } else {
            mDataBean.setBusinessInsurance(new PublishParamBean.TextValueObj(yearData.mLabel + monthData.mLabel,
                    "" + yearData.mValue + monthData.mValue));
            getView().refreshBusinessInsuranceExpire(yearData.mLabel + monthData.mLabel);
        }
    }

    /**
     * The city is locked for a modify entry; VIP users open the picker with their first dispatched
     * city, others with empty strings.
     */
    private void doSelectCity() {
        if(mEnterType == ICommonPublish.EnterType.MODIFY){
            return;
        }
        if(isVip()){
            switch (mVehicleType){
                case COACH:
                    PublishRouterJumpHelper.startSelectCity(User.getInstance().getPassengercar().getDispcityList().get(0),
                            User.getInstance().getPassengercar().getDispcityNameList().get(0));
                    break;
                case TRUCK:
                    PublishRouterJumpHelper.startSelectCity(User.getInstance().getTruck().getDispcityList().get(0),
                            User.getInstance().getTruck().getDispcityNameList().get(0));
                    break;
            }
        }else {
            PublishRouterJumpHelper.startSelectCity("","");
        }
    }

    /**
     * No validation runs, so a half-filled form can be saved; the activity finishes right after
     * the success toast.
     */
    private void doSaveDraft() {
        saveData4Draft();
        DraftAction draftAction = new DraftAction(getCateId());
        draftAction.saveDraft(mDataBean);

        WBToast.make(mActivity, "保存草稿成功",
                Style.SUCCESS).show();
        mActivity.finish();
    }

    private void saveData4Draft() {

        // A draft that was loaded keeps its id, so saving it again reuses that id instead of
        // creating a second draft.
        mDataBean.setDraftId(TextUtils.isEmpty(mDataBean.getDraftId()) ?
                UUID.randomUUID().toString() : mDataBean.getDraftId());

        // The title is "brand date"; when both are empty the string is a single space, which trims
        // to empty and becomes "无标题".
        String title = getView().getBrandText() + " " + getView().getRegisterLicenseDateText();
        mDataBean.setTitle(TextUtils.isEmpty(title.trim()) ? "无标题" : title.trim());
        mDataBean.setDate(System.currentTimeMillis());
        // Drafts store the toggles as "1" or "0", unlike the server codes, and backfillDraftData
        // reads them back the same way.
        mDataBean.setBaoyang(getView().is4SMaintenance() ? "1" : "0");
        mDataBean.setShiguqk(getView().hasMajorAccident() ? "1" : "0");
        mDataBean.setRundistance(getView().getDriveMileageText());
        mDataBean.setMinprice(getView().getPriceText());
        mDataBean.setAdvertisement(getView().getSloganText());
        mDataBean.setContent(getView().getAddExplainText());
        mDataBean.setGoblianxiren(getView().getContactText());
        mDataBean.setPhone(getView().getPhoneNumberText());
        mDataBean.setIsbiz(getView().isMerchant() ? "1" : "0");


        // Keeps uploaded images that have a URL, each followed by "|", so two images give "a|b|";
        // the trailing empty piece is skipped when the draft is read back.
        StringBuilder builder = new StringBuilder();
        for (LocalImage image : getView().getCarPublishSelectView().getPictureData()) {
            if (image.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD
                    && !TextUtils.isEmpty(image.networkUrl)) {
                builder.append(image.networkUrl).append("|");
            }
        }
        mDataBean.setPic(builder.toString());
    }

    /**
     * Stops at the first validation message; otherwise CommonPublishAction posts with the selected
     * city id, phone, entry type and category id. The contact-authentication event and a
     * successful 22022 certification both call this again.
     */
    private void doPublish() {
        String errorMessage = checkLocalInput();
        if (!TextUtils.isEmpty(errorMessage)) {
            WBToast.make(mActivity, errorMessage, Style.FAIL).show();
            return;
        }
        CommonPublishAction publishCSTUsedTruckPost = new CommonPublishAction(mDataBean.getDisplocalid(),
                getView().getPhoneNumberText(), mEnterType, getCateId());
        publishCSTUsedTruckPost.doPublish(getParams(), mActivity);
    }

    /**
     * Checks run in form order and return the first failure; null means all passed. Text that
     * is not a number fails the number checks.
     */
    private String checkLocalInput() {
        if (TextUtils.isEmpty(getView().getBrandText())) {
            return "请选择品牌";
        }
        if (TextUtils.isEmpty(getView().getVehicleColorText())) {
            return "请选择车辆颜色";
        }
        if (TextUtils.isEmpty(getView().getRegisterLicenseDateText())) {
            return "请选择首次上牌日期";
        }
        if (TextUtils.isEmpty(getView().getAnnualSurveyExpireText())) {
            return "请选择年检到期";
        }
        if (TextUtils.isEmpty(getView().getSALIExpireText())) {
            return "请选择交强险到期";
        }

        String driveMileage = getView().getDriveMileageText();
        if (TextUtils.isEmpty(driveMileage)) {
            return "请填写行驶里程";
        }
        try {
            if(Double.parseDouble(driveMileage)>=100){
                return "行驶里程数最多2位整数和2位小数";
            }
            if(Double.parseDouble(driveMileage)<=0){
                return "行驶里程数不能为0";
            }
        } catch (NumberFormatException e) {
            return "行驶里程数最多2位整数和2位小数";
        }

        String price = getView().getPriceText();
        if (TextUtils.isEmpty(price)) {
            return "请填写转让价格";
        }

        try {
            if (Double.parseDouble(price) <= 0 || Double.parseDouble(price)>=1000) {
                return "价格不能为0，最多3位整数和2位小数";
            }
        } catch (NumberFormatException e) {
            return "价格不能为0，最多3位整数和2位小数";
        }

        String additionalExplain = getView().getAddExplainText();
        if (TextUtils.isEmpty(additionalExplain)) {
            return "请填写补充说明";
        }
        if(additionalExplain.length()<10){
            return "补充说明内容不足10个字";
        }

        String contact = getView().getContactText();
        if (TextUtils.isEmpty(contact)) {
            return "请填写联系人";
        }

        if(contact.length()<2 || contact.length()>6){
            return "联系人只能为2-6个字";
        }

        String phoneNumber = getView().getPhoneNumberText();
        if (TextUtils.isEmpty(phoneNumber)) {
            return "请填写手机号码";
        }
        if(phoneNumber.length()!=11){
            return "手机号码格式不正确";
        }

        if (TextUtils.isEmpty(getView().getCityText()) ||
                TextUtils.isEmpty(mDataBean.getDisplocalid())) {
            return "请选择发布城市";
        }

        return null;
    }

    /**
     * Builds the publish request: a workbench entry gets a computed source, a modify entry sends
     * back the infoid and source fetched from the server, and the remaining fields come from the
     * view or mDataBean.
     */
    private Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        map.put("dispcateid", getDispcateId());

        switch (mEnterType) {
            case WORKBENCH:
                map.put("source", getSource());
                break;
            case MODIFY:
                map.put("infoid", mDataBean.getInfoid());
                map.put("source", mDataBean.getSource());
                break;
            default:
                break;
        }

        map.put("cateid", String.valueOf(getCateId()));
        map.put("displocalid", mDataBean.getDisplocalid());
        map.put("content", getView().getAddExplainText());
        map.put("phone", getView().getPhoneNumberText());
        map.put("isbiz", getView().isMerchant() ? "1" : "0");

        StringBuilder builder = new StringBuilder();
        for (LocalImage image : getView().getCarPublishSelectView().getPictureData()) {
            if (image.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD
                    && !TextUtils.isEmpty(image.networkUrl)) {
                // Reverses the display form used in backfillModifyData by removing the host prefix
                // and converting tiny or small paths to big, followed by a "|" separator.
                builder.append(image.networkUrl.replace("https://pic.cdn.example", "")
                        .replace("https://pic.cdn.example", "")
                        .replace("/tiny/", "/big/")
                        .replace("/small/", "/big/")).append("|");
            }
        }
        map.put("pic", builder.toString());

        // The same post source value used in checkCertify.
        map.put("postsourceid", 31 + "");

        // The builder is cleared and reused for the Paras string.
        builder.delete(0, builder.length());
        // Paras holds "key|value" entries joined by "$", and unset optional values keep an empty
        // value, giving for example "brand|X$chexi|$carchexing|$rundistance|3.5".
        builder.append("brand").append("|").append(mDataBean.getBrand().getValue());
        if (mDataBean.getChexi() != null) {
            builder.append("$").append("chexi").append("|")
                    .append(mDataBean.getChexi().getValue());
        } else {
            builder.append("$").append("chexi").append("|");
        }

        if (mDataBean.getCarchexing() != null &&
                !TextUtils.isEmpty(mDataBean.getCarchexing().getValue())) {
            builder.append("$").append("carchexing").append("|")
                    .append(mDataBean.getCarchexing().getValue());
        } else {
            builder.append("$").append("carchexing").append("|");
        }

        builder.append("$").append("rundistance")
                .append("|").append(getView().getDriveMileageText());
        // The "年" suffix is removed in case the stored year still carries it.
        builder.append("$").append("buytime")
                .append("|").append(mDataBean.getBuytime().replace("年", ""));
        builder.append("$").append("shangpaiyuefen")
                .append("|").append(mDataBean.getShangpaiyuefen().getValue());
        builder.append("$").append("goblianxiren")
                .append("|").append(getView().getContactText());
        builder.append("$").append("minprice")
                .append("|").append(getView().getPriceText());
        builder.append("$").append("cheshenyanse")
                .append("|").append(mDataBean.getCheshenyanse().getValue());
        // The value is the joined year and month from the refresh methods, such as "20256", or the
        // unknown string.
        builder.append("$").append("cjshijian")
                .append("|").append(mDataBean.getAnnualSurvey().getValue());
        builder.append("$").append("qxshijian")
                .append("|").append(mDataBean.getSALI().getValue());

        // Business insurance is not required by checkLocalInput, so an unset field sends an empty
        // value.
        if (mDataBean.getBusinessInsurance() != null) {
            builder.append("$").append("syshijian")
                    .append("|").append(mDataBean.getBusinessInsurance().getValue());
        } else {
            builder.append("$").append("syshijian")
                    .append("|");
        }

        // Each toggle becomes one of two fixed option codes, the first when the toggle is on.
        builder.append("$").append("baoyang")
                .append("|").append(getView().is4SMaintenance() ? "515673" : "515674");
        builder.append("$").append("shiguqk")
                .append("|").append(getView().hasMajorAccident() ? "515712" : "515713");

        map.put("Paras", builder.toString());

        // The slogan is optional, and an empty slogan leaves the key out of the map.
        if(!TextUtils.isEmpty(getView().getSloganText())){
            map.put("advertisement", getView().getSloganText());
        }

        return map;
    }

    /**
     * Non-VIP users send "0"; VIP users send "6" when the selected city equals their default city
     * from getDisplocalId, and "0" otherwise.
     */
    protected String getSource() {
        String source = "0";

        if (!isVip()) {
            source = "0";
        } else {
            if (mDataBean.getDisplocalid().equals(getDisplocalId())) {
                source = "6";
            }
        }
        return source;
    }

    /**
     * Dispatches results: the brand, color and city codes update the form, 2099 loads a draft, 2,
     * 990 and 991 go to the picture action, 11011 follows the certification list, and 22022
     * follows the posting-qualification check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.SELECT_BRAND:
                onSelectBrandResult(resultCode, data);
                break;
            case RequestCode.SELECT_VEHICLE_COLOR:
                onSelectVehicleColorResult(resultCode, data);
                break;
            case RequestCode.SELECT_CITY:
                onSelectCityResult(resultCode, data);
                break;
            case 2099:
                onDrafstActivityResult(resultCode, data);
                break;
            case 2:
                mPublishPicAction.onMosaicResult(resultCode, data);
                break;
            case 990:
                mPublishPicAction.onTakePictureResult(resultCode);
                break;
            case 991:
                mPublishPicAction.onSelectPictureResult(resultCode, data);
                break;
            case 11011:
                // Any result other than code 8888 with certify_result "0" closes the form; when
                // resultCode is not 8888 the Intent is never read.
                if(resultCode != 8888 || !"0".equals(data.getStringExtra("certify_result"))) {
                    mActivity.finish();
                }
                break;
            case 22022://检查发帖资格回调
                // A successful certification retries the publish right away; any other outcome
                // shows a dialog that closes the form.
                if(resultCode == 8888 && "0".equals(data.getStringExtra("certify_result"))){
                    WBToast.make(mActivity, "认证成功", Style.SUCCESS).show();
                    doPublish();
                }else {
                    showCertifyFieldDialog();
                }
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by an outside tap, so its one button, which finishes the
     * activity, is the way out.
     */
    private void showCertifyFieldDialog(){
        GeneralDialog dialog = new GeneralDialog(mActivity);
        dialog.hiddenTitle();
        dialog.setContent(new SpannableString("认证失败"));
        dialog.setViewType(1);
        dialog.setCancelByOut(false);
        dialog.setNegativeButton("确定", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View v) {
                mActivity.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only result 2098 carries a draft; the UI is reset first so fields the draft lacks do not
     * keep old values.
     */
    private void onDrafstActivityResult(int resultCode, Intent data) {
        if (resultCode == 2098) {
            mDataBean = (PublishParamBean.PramsBean) data.getSerializableExtra("draftData");
            getView().resetUI();
            backfillDraftData();
        }
    }

    /**
     * Restores a saved draft: any part may be missing, so each field is checked, and the values
     * are in draft form, with the year lacking "年", the toggles as "1"/"0" and the picture URLs
     * saved as they were.
     */
    private void backfillDraftData() {
        StringBuilder builder = new StringBuilder();
        if (mDataBean.getBrand() != null) {
            builder.append(mDataBean.getBrand().getText());

            if (mDataBean.getChexi() != null) {
                builder.append(" ").append(mDataBean.getChexi().getText());
                if (mDataBean.getCarchexing() != null) {
                    builder.append(" ").append(mDataBean.getCarchexing().getText());
                }
            }
        }
        // The brand text is set only when at least one part was found, leaving the reset
        // placeholder otherwise.
        if (!TextUtils.isEmpty(builder.toString())) {
            getView().refreshBrand(builder.toString());
        }

        if (mDataBean.getCheshenyanse() != null && !TextUtils.isEmpty(mDataBean.getCheshenyanse().getText())) {
            getView().refreshVehicleColor(mDataBean.getCheshenyanse().getText());
        }

        if (!TextUtils.isEmpty(mDataBean.getBuytime())) {
            // A draft can hold a year without a month object, since buytime and shangpaiyuefen are
            // stored separately.
            getView().refreshRegisterLicenseDate(mDataBean.getBuytime()+ "年"
                    + mDataBean.getShangpaiyuefen().getText());
        }
        if (mDataBean.getAnnualSurvey() != null) {
            getView().refreshAnnualSurveyExpire(mDataBean.getAnnualSurvey().getText());
        }
        if (mDataBean.getSALI() != null) {
            getView().refreshSALIExpire(mDataBean.getSALI().getText());
        }
        if (mDataBean.getBusinessInsurance() != null) {
            getView().refreshBusinessInsuranceExpire(mDataBean.getBusinessInsurance().getText());
        }

        getView().refresh4SMaintenance(mDataBean.getBaoyang().equals("1"));
        getView().refreshMajorAccident(mDataBean.getShiguqk().equals("1"));
        getView().refreshDriveMileage(mDataBean.getRundistance());
        getView().refreshPrice(mDataBean.getMinprice());
        getView().refreshSlogan(mDataBean.getAdvertisement());
        getView().refreshAddExplain(mDataBean.getContent());
        getView().refreshContact(mDataBean.getGoblianxiren());
        getView().refreshPhoneNumber(mDataBean.getPhone());
        getView().refreshCity(mDataBean.getDisplocalname());
        getView().refreshIdentity(mDataBean.getIsbiz().equals("1"));

        // Draft URLs are stored as they were uploaded, so unlike the modify path no host or size
        // rewriting is done.
        if (!TextUtils.isEmpty(mDataBean.getPic())) {
            String[] pictureUrls = mDataBean.getPic().split("\\|");
            ArrayList<LocalImage> images = new ArrayList<>();
            for (String url : pictureUrls) {
                if (!TextUtils.isEmpty(url)) {
                    LocalImage image = new LocalImage();
                    image.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;
                    image.networkUrl = url;
                    images.add(image);
                }
            }
            mPublishPicAction.setPictureData(images);
        }
    }


    /**
     * Series and model are cleared before the new brand is read, so a brand change never keeps an
     * old series; the series and model extras are optional.
     */
    private void onSelectBrandResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            StringBuilder builder = new StringBuilder();
            //选择新品牌时把车系和车型改成null
            mDataBean.setChexi(null);
            mDataBean.setCarchexing(null);

            BrandListBean.BrandBean brandData = (BrandListBean.BrandBean) data.getSerializableExtra("brandData");
            builder.append(brandData.getBrandName());
            mDataBean.setBrand(new PublishParamBean.TextValueObj(brandData.getBrandName(),
                    brandData.getBrandValue()));
            // The view text grows with each level picked, for example "Brand Series Model".
            if (data.hasExtra("seriesData")) {
                SeriesListBean.SeriesBean seriesData = (SeriesListBean.SeriesBean)
                        data.getSerializableExtra("seriesData");
                builder.append(" ").append(seriesData.getSeriesName());
                mDataBean.setChexi(new PublishParamBean.TextValueObj(seriesData.getSeriesName(),
                        seriesData.getSeriesValue()));
            }
            if (data.hasExtra("vehicleTypeData")) {
                VehicleTypeListBean.VehicleTypeBean vehicleTypeData = (VehicleTypeListBean.VehicleTypeBean)
                        data.getSerializableExtra("vehicleTypeData");
                builder.append(" ").append(vehicleTypeData.getChexingName());
                mDataBean.setCarchexing(new PublishParamBean.TextValueObj(vehicleTypeData.getChexingName(),
                        vehicleTypeData.getChexingValue()));
            }
            getView().refreshBrand(builder.toString());
        }
    }

    /**
     * The color name is shown and its data is stored, as a string, as the value sent in Paras.
     */
    private void onSelectVehicleColorResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SelectListItemVo vehicleColorData = (SelectListItemVo) data.getSerializableExtra("resultVo");
            mDataBean.setCheshenyanse(new PublishParamBean.TextValueObj(vehicleColorData.getName(),
                    String.valueOf(vehicleColorData.getData())));
            getView().refreshVehicleColor(vehicleColorData.getName());
        }
    }

    /**
     * The serializable city extra is converted to JSON and parsed into City, which gives this file
     * a City whatever concrete type was sent; the certification pre-check then runs again for the
     * new city.
     */
    private void onSelectCityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            City city = JsonParser.parseToObj(JsonParser.parseToJson(data
                    .getSerializableExtra("city_out")), City.class);
            mDataBean.setDisplocalid(city.getId());
            mDataBean.setDisplocalname(city.getName());
            getView().refreshCity(city.getName());
            //检查公司认证状态

            new PreCertifyPresenter().checkCoachTruckCertify(mActivity, mEnterType == ICommonPublish.EnterType.MODIFY ? "0" :
                    "1", city.getId());

        }
    }

    /**
     * VIP status is tracked per vehicle type; a flag above zero counts as VIP.
     */
    private boolean isVip() {
        boolean isVip = false;
        switch (mVehicleType) {
            case COACH:
                isVip = User.getInstance().getIsKcVip() > 0;
                break;
            case TRUCK:
                isVip = User.getInstance().getIsHcVip() > 0;
                break;
        }
        return isVip;
    }

    /**
     * Returns -1 for a type that is neither coach nor truck.
     */
    private int getCateId() {
        int cateId = -1;
        switch (mVehicleType) {
            case COACH:
                cateId = 4293;
                break;
            case TRUCK:
                cateId = 4292;
                break;
        }
        return cateId;
    }

    /**
     * Returns null for a type that is neither coach nor truck.
     */
    private String getDispcateId() {
        String dispcateId = null;
        switch (mVehicleType) {
            case COACH:
                dispcateId = "71952";
                break;
            case TRUCK:
                dispcateId = "71951";
                break;
        }
        return dispcateId;
    }

    /**
     * VIP users use their first dispatched city; others use the saved cityId, read through the
     * application context.
     */
    private String getDisplocalId() {
        String displocalId = null;

        if (isVip()) {
            switch (mVehicleType) {
                case COACH:
                    displocalId = User.getInstance().getPassengercar().getDispcityList().get(0);
                    break;
                case TRUCK:
                    displocalId = User.getInstance().getTruck().getDispcityList().get(0);
                    break;
            }
        } else {
            displocalId = SharedPreferencesUtil.getInstance(BaseApp.getInstance()).getString("cityId");
        }
        return displocalId;
    }

    /**
     * Keeps mDataBean and the view's city text in step; publish validation requires both.
     */
    private void refreshCity(String displocalid, String displocalname) {
        mDataBean.setDisplocalid(displocalid);
        mDataBean.setDisplocalname(displocalname);
        getView().refreshCity(displocalname);
    }

    /**
     * Shows a busy state while a request runs and clears it on success or error; on error it also
     * shows a network toast, so subclasses must call super.onResponse to clear the busy state.
     */
    private abstract class PublishBaseCallback<T> extends JsonCallback<T> {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mActivity.setOnBusy(true);
        }

        @Override
        public void onError(int ex_code, Exception e) {
            mActivity.setOnBusy(false);
            WBToast.make(mActivity, R.string.publish_common_net_error_text
                    , Style.FAIL).show();
        }

        @Override
        public void onResponse(T response) {
            mActivity.setOnBusy(false);
        }
    }

    /**
     * A completed contact authentication retries the publish with the current form.
     */
    @Subscribe
    public void onEvent(ContactAuthenticationAction.ContactAuthenticationEvent event) {
        doPublish();
    }

    /**
     * Either outcome shows a dialog of the FINISH type; a failed result is reported as still
     * processing.
     */
    @Subscribe
    public void onEvent(CSTCarPublishPayAuthAction.PublishPayEvent event) {
        if (event.isSuccess()) {
            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH,
                    "您已支付发帖成功", mActivity).show();
        } else {
            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH,
                    "支付结果处理中，详情请查看车源管理，或填写意见反馈我们将及时与您联系", mActivity).show();

        }
    }

    /**
     * Reports the outcome of the certified posting in a dialog of the FINISH type.
     */
    @Subscribe
    public void onEvent(CSTCarPublishZMRZActivity.ZMRZEvent event) {
        if (event.isSuccess()) {
            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH,
                    "您已认证发帖成功", mActivity).show();
        } else {
            PublishDialogFactory.createDialog(PublishDialogFactory.DialogType.FINISH,
                    "认证发帖失败，请到车源管理审核中界面完成认证", mActivity).show();
        }

    }

    /**
     * Identity authentication closes the publish screen whatever the event contains.
     */
    @Subscribe
    public void onEvent(IdentityAuthenticationAction.IdentityAuthenticationEvent event) {
        mActivity.finish();
    }
}
