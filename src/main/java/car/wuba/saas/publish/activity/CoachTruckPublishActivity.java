/*
 * The view half of the coach and truck form: it binds the layout's fields, gives the header text,
 * pickers, city, save-draft and publish buttons the listener from the presenter's
 * getClickListener, and forwards activity and permission results to the presenter. The presenter
 * reads the form through the get…Text and is… methods, which return trimmed text or checkbox
 * states, and writes it through the refresh… methods. goCoachPublishActivity puts vehicle type,
 * entry type and post id in the Intent, which initPresenter receives only after every view is
 * bound.
 */
package car.wuba.saas.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.ContactBean;
import car.wuba.saas.publish.interfaces.ICoachTruckPublish;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.presenter.CoachTruckPublishPresenter;
import car.wuba.saas.publish.view.CarPublishSelectView;

/**
 * The coach and truck publish form; CoachTruckPublishPresenter drives it.
 */
public class CoachTruckPublishActivity extends BaseActivity<CoachTruckPublishPresenter, ICoachTruckPublish>
        implements ICoachTruckPublish {

    /**
     * Passed as the vehicleType extra; changeTitle shows the truck title only for TRUCK, and any
     * other value, null included, gives the coach title.
     */
    public enum VehicleType {
        COACH, TRUCK
    }

    /**
     * The picker fields are TextViews filled by refresh… calls, while the EditText fields are
     * typed by the user.
     */
    private TextView mTitle, mTopTips, mBrand, mColor, mRegisterDate, mAnnualSurvey, mSALI, mBusinessInsurance, mCity;
    private EditText mMileage, mPrice, mSlogan, mExplain, mContact, mPhone;
    private CheckBox m4SMaintenance, mMajorAccident;
    private RadioButton mMerchant, mPerson;
    private CarPublishSelectView mPictures;
    private ScrollView mScrollView;

    /**
     * A new coach post from the workbench.
     */
    public static void goCoachPublishActivity(Activity activity) {
        // A null postId selects the workbench entry type, so this always starts a new coach post.
        goCoachPublishActivity(activity, VehicleType.COACH, null);
    }

    /**
     * With a postId the post is edited, otherwise a new one is made.
     */
    public static void goCoachPublishActivity(Activity activity, VehicleType type, String postId) {
        Intent intent = new Intent(activity, CoachTruckPublishActivity.class);
        intent.putExtra("vehicleType", type);
        // An empty or null postId means a new post (WORKBENCH) and any other value opens that post
        // for editing (MODIFY); the postId extra is put either way, possibly null.
        intent.putExtra("enterType", TextUtils.isEmpty(postId) ? ICommonPublish.EnterType.WORKBENCH
                : ICommonPublish.EnterType.MODIFY);
        intent.putExtra("postId", postId);
        activity.startActivity(intent);
    }

    @Override
    public CoachTruckPublishPresenter createPresenter() {
        return new CoachTruckPublishPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_coach_truck;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.tv_title);
        mTopTips = findViewById(R.id.tv_top_tips);
        mBrand = findViewById(R.id.tv_brand_coach_truck);
        mColor = findViewById(R.id.tv_vehicle_color);
        mRegisterDate = findViewById(R.id.tv_register_license_date);
        mAnnualSurvey = findViewById(R.id.tv_annual_survey_expire);
        mSALI = findViewById(R.id.tv_SALI_expire);
        mBusinessInsurance = findViewById(R.id.tv_business_insurance_expire);
        mCity = findViewById(R.id.tv_publish_city);
        mMileage = findViewById(R.id.et_drive_mileage);
        mPrice = findViewById(R.id.et_price);
        mSlogan = findViewById(R.id.et_slogan);
        mExplain = findViewById(R.id.et_add_explain);
        mContact = findViewById(R.id.et_contact);
        mPhone = findViewById(R.id.et_phone);
        m4SMaintenance = findViewById(R.id.cb_4s_maintenance);
        mMajorAccident = findViewById(R.id.cb_major_accident);
        mMerchant = findViewById(R.id.rb_merchant);
        mPerson = findViewById(R.id.rb_person);
        mPictures = findViewById(R.id.select_picture_view);
        mScrollView = findViewById(R.id.sv);
        // Back only closes the page; nothing is saved.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int id : new int[]{R.id.header_right_text, R.id.tv_brand_coach_truck, R.id.tv_vehicle_color,
                R.id.tv_register_license_date, R.id.tv_annual_survey_expire, R.id.tv_SALI_expire,
                R.id.tv_business_insurance_expire, R.id.tv_publish_city, R.id.bt_save_draft, R.id.bt_publish}) {
            findViewById(id).setOnClickListener(mPresenter.getClickListener());
        }
        // Called last, after every view and listener is set, because the presenter may fill or
        // change the form straight away from the Intent extras.
        mPresenter.initPresenter(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started from this page go to the presenter after BaseActivity has
        // seen them, and permission results below take the same path.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static String text(TextView view) {
        // Every getter trims its field, so a field holding only spaces reads as empty.
        return view.getText().toString().trim();
    }

    @Override
    public String getCityText() {
        return text(mCity);
    }

    @Override
    public String getBrandText() {
        return text(mBrand);
    }

    @Override
    public String getPriceText() {
        return text(mPrice);
    }

    @Override
    public String getDriveMileageText() {
        return text(mMileage);
    }

    @Override
    public boolean isMerchant() {
        // Reads only the merchant button; false means the person button or neither is checked.
        return mMerchant.isChecked();
    }

    @Override
    public boolean hasMajorAccident() {
        return mMajorAccident.isChecked();
    }

    @Override
    public boolean is4SMaintenance() {
        return m4SMaintenance.isChecked();
    }

    @Override
    public String getVehicleColorText() {
        return text(mColor);
    }

    @Override
    public String getSALIExpireText() {
        return text(mSALI);
    }

    @Override
    public String getAnnualSurveyExpireText() {
        return text(mAnnualSurvey);
    }

    @Override
    public String getRegisterLicenseDateText() {
        return text(mRegisterDate);
    }

    @Override
    public CarPublishSelectView getCarPublishSelectView() {
        return mPictures;
    }

    @Override
    public String getAddExplainText() {
        return text(mExplain);
    }

    @Override
    public String getSloganText() {
        return text(mSlogan);
    }

    @Override
    public ScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public void changeTitle(VehicleType vehicleType) {
        mTitle.setText(vehicleType == VehicleType.TRUCK ? "发布货车" : "发布客车");
    }

    @Override
    public void refreshCity(String name) {
        mCity.setText(name);
    }

    @Override
    public void refreshBrand(String name) {
        mBrand.setText(name);
    }

    /**
     * Empties the form before a draft fills it; the city stays.
     */
    @Override
    public void resetUI() {
        // mCity is left out of this list, so the chosen city survives; the identity then resets to
        // person, both checkboxes clear and the picture grid is given null data.
        for (TextView view : new TextView[]{mBrand, mColor, mRegisterDate, mAnnualSurvey, mSALI, mBusinessInsurance,
                mMileage, mPrice, mSlogan, mExplain, mContact, mPhone}) {
            view.setText("");
        }
        m4SMaintenance.setChecked(false);
        mMajorAccident.setChecked(false);
        mPerson.setChecked(true);
        mPictures.addPictureData(null, true);
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * An edited post keeps its city, has no drafts box and is not saved as a draft.
     */
    @Override
    public void changeToModify() {
        // Whichever of changeTitle and changeToModify runs last decides the title.
        mTitle.setText("修改信息");
        // A disabled view takes no clicks, so the city picker cannot open for an edited post.
        mCity.setEnabled(false);
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
        findViewById(R.id.bt_save_draft).setVisibility(View.GONE);
    }

    @Override
    public void refreshIdentity(boolean isMerchant) {
        (isMerchant ? mMerchant : mPerson).setChecked(true);
    }

    @Override
    public void refreshPrice(String price) {
        mPrice.setText(price);
    }

    @Override
    public void refreshDriveMileage(String text) {
        mMileage.setText(text);
    }

    @Override
    public void refreshVehicleColor(String text) {
        mColor.setText(text);
    }

    @Override
    public void refreshSALIExpire(String text) {
        mSALI.setText(text);
    }

    @Override
    public void refreshAnnualSurveyExpire(String text) {
        mAnnualSurvey.setText(text);
    }

    @Override
    public void refreshBusinessInsuranceExpire(String text) {
        mBusinessInsurance.setText(text);
    }

    @Override
    public void refreshRegisterLicenseDate(String text) {
        mRegisterDate.setText(text);
    }

    @Override
    public void refreshMajorAccident(boolean hasMajorAccident) {
        mMajorAccident.setChecked(hasMajorAccident);
    }

    @Override
    public void refresh4SMaintenance(boolean is4SMaintenance) {
        m4SMaintenance.setChecked(is4SMaintenance);
    }

    @Override
    public void refreshSlogan(String slogan) {
        mSlogan.setText(slogan);
    }

    @Override
    public void refreshAddExplain(String addExplain) {
        mExplain.setText(addExplain);
    }

    @Override
    public void showTopTips(String message) {
        mTopTips.setText(message);
        // An empty or null message hides the tips bar instead of showing a blank one.
        mTopTips.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the contact fields the user has not typed into yet.
     */
    @Override
    public void refreshUserInfo(ContactBean contact) {
        // Without respData nothing changes, the identity included.
        if (contact.getRespData() == null) return;
        // Contact and phone are filled only when the trimmed field is empty, so text the user or a
        // draft already put there is kept.
        if (TextUtils.isEmpty(getContactText())) refreshContact(contact.getRespData().getGoblianxiren());
        if (TextUtils.isEmpty(getPhoneNumberText())) refreshPhoneNumber(contact.getRespData().getPhone());
        // The identity is always overwritten: isbiz "1" checks merchant, and any other value, null
        // included, checks person.
        refreshIdentity("1".equals(contact.getRespData().getIsbiz()));
    }

    @Override
    public void refreshContact(String contact) {
        mContact.setText(contact);
    }

    @Override
    public String getContactText() {
        return text(mContact);
    }

    @Override
    public String getPhoneNumberText() {
        return text(mPhone);
    }

    @Override
    public void refreshPhoneNumber(String phoneNumber) {
        mPhone.setText(phoneNumber);
    }
}
