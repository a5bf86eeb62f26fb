/*
 * Serves as the base of the engineering vehicle form fragments. It inflates the subclass's layout,
 * binds the fields every form shares, and sends city, save-draft and publish clicks to whatever
 * listener the subclass supplies. Subclasses read values through the trimmed getters and write
 * them through the refresh methods, so they never touch the shared views directly. Pictures are
 * not a field here; they are read from the host activity's select view. The enter type travels in
 * the Bundle that arguments() builds.
 */
package car.wuba.saas.publish.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseFragment;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.activity.EngineeringVanPublishActivity;
import car.wuba.saas.publish.bean.ContactBean;
import car.wuba.saas.publish.interfaces.ICommonPublish;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

/**
 * The fields the engineering vehicle forms share (price, place, explanation, slogan, contact,
 * phone, merchant or person, city) and their save and publish buttons; the pictures are the host
 * page's grid.
 */
public abstract class EngineeringFormFragment<P extends BasePresenter<V>, V> extends BaseFragment<P, V> {
    /**
     * Kept after inflation so that changeToModify can still find the save-draft button.
     */
    protected View mRoot;
    private EditText mPrice, mLocation, mExplain, mSlogan, mContact, mPhone;
    private CheckBox mSupportVisit;
    private RadioButton mMerchant, mPerson;
    private TextView mCity;

    /**
     * Stores the enter type under the "enterType" key, which SellEquipmentFragment reads back in
     * onViewCreated; an enum is Serializable, so putSerializable is enough.
     */
    protected static Bundle arguments(ICommonPublish.EnterType enterType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("enterType", enterType);
        return bundle;
    }

    protected abstract int getLayoutId();

    protected abstract View.OnClickListener getClickListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        mPrice = mRoot.findViewById(R.id.et_price);
        mLocation = mRoot.findViewById(R.id.et_detail_location);
        mExplain = mRoot.findViewById(R.id.et_add_explain);
        mSlogan = mRoot.findViewById(R.id.et_slogan);
        mContact = mRoot.findViewById(R.id.et_contact);
        mPhone = mRoot.findViewById(R.id.et_phone);
        mSupportVisit = mRoot.findViewById(R.id.cb_support_visit);
        mMerchant = mRoot.findViewById(R.id.rb_merchant);
        mPerson = mRoot.findViewById(R.id.rb_person);
        mCity = mRoot.findViewById(R.id.tv_publish_city);
        // getClickListener is called for each button during onCreateView, so the listener it
        // returns must already exist at that point.
        for (int id : new int[]{R.id.tv_publish_city, R.id.bt_save_draft, R.id.bt_publish}) {
            mRoot.findViewById(id).setOnClickListener(getClickListener());
        }
        return mRoot;
    }

    /**
     * Trims surrounding whitespace, so a field holding only spaces reads as empty to
     * TextUtils.isEmpty and to the length checks made on publish.
     */
    protected static String text(TextView view) {
        return view.getText().toString().trim();
    }

    public boolean isMerchant() {
        return mMerchant.isChecked();
    }

    public String getCityText() {
        return text(mCity);
    }

    public String getContactText() {
        return text(mContact);
    }

    public String getPriceText() {
        return text(mPrice);
    }

    public boolean isSupportVisit() {
        return mSupportVisit.isChecked();
    }

    public String getDetailLocationText() {
        return text(mLocation);
    }

    public String getAddExplainText() {
        return text(mExplain);
    }

    public String getAdvertisementText() {
        return text(mSlogan);
    }

    public String getPhoneNumberText() {
        return text(mPhone);
    }

    /**
     * Casts the host activity, so the fragment must be attached to an
     * EngineeringVanPublishActivity: any other host throws ClassCastException, and a null activity
     * throws NullPointerException.
     */
    public ArrayList<LocalImage> getPictureData() {
        return ((EngineeringVanPublishActivity) getActivity()).getCarPublishSelectView().getPictureData();
    }

    public void refreshIdentity(boolean isMerchant) {
        (isMerchant ? mMerchant : mPerson).setChecked(true);
    }

    public void refreshCity(String name) {
        mCity.setText(name);
    }

    public void refreshContact(String text) {
        mContact.setText(text);
    }

    public void refreshPrice(String text) {
        mPrice.setText(text);
    }

    public void refreshSupportVisit(boolean isSupportVisit) {
        mSupportVisit.setChecked(isSupportVisit);
    }

    public void refreshDetailLocation(String location) {
        mLocation.setText(location);
    }

    public void refreshAddExplain(String addExplain) {
        mExplain.setText(addExplain);
    }

    public void refreshSlogan(String slogan) {
        mSlogan.setText(slogan);
    }

    public void refreshPhoneNumber(String phoneNumber) {
        mPhone.setText(phoneNumber);
    }

    /**
     * Empties the form's own fields; the city stays.
     */
    public void resetUI() {
        for (TextView view : new TextView[]{mPrice, mLocation, mExplain, mSlogan, mContact, mPhone}) {
            view.setText("");
        }
        mSupportVisit.setChecked(false);
        // Identity falls back to person, the same default that setUserInfo overrides when the
        // server reports a merchant.
        mPerson.setChecked(true);
    }

    /**
     * An edited post keeps its city and is not saved as a draft.
     */
    public void changeToModify() {
        // A disabled view does not deliver clicks, so the city picker cannot be opened while
        // editing.
        mCity.setEnabled(false);
        mRoot.findViewById(R.id.bt_save_draft).setVisibility(View.GONE);
    }

    public void setUserInfo(ContactBean contact) {
        // Without respData the method changes nothing, not even the identity.
        if (contact.getRespData() == null) return;
        // Contact and phone are filled only when empty, so anything typed or restored from a draft
        // is kept; the identity below is always overwritten, with "1" meaning merchant.
        if (TextUtils.isEmpty(getContactText())) refreshContact(contact.getRespData().getGoblianxiren());
        if (TextUtils.isEmpty(getPhoneNumberText())) refreshPhoneNumber(contact.getRespData().getPhone());
        refreshIdentity("1".equals(contact.getRespData().getIsbiz()));
    }
}
