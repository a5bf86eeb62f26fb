/*
 * View contract for a vehicle publish form: getters return each field's current text or flag, and
 * refresh methods write a value into the matching field. A caller can read the whole form, fill it
 * from saved data, reset it, retitle it for a VehicleType, switch it to modify mode, show a top
 * tip or close the page.
 */
package car.wuba.saas.publish.interfaces;

import android.widget.ScrollView;

import car.wuba.saas.publish.activity.CoachTruckPublishActivity;
import car.wuba.saas.publish.bean.ContactBean;
import car.wuba.saas.publish.view.CarPublishSelectView;

public interface ICoachTruckPublish {
    String getCityText();

    String getBrandText();

    String getPriceText();

    String getDriveMileageText();

    boolean isMerchant();

    boolean hasMajorAccident();

    boolean is4SMaintenance();

    String getVehicleColorText();

    String getSALIExpireText();

    String getAnnualSurveyExpireText();

    String getRegisterLicenseDateText();

    /**
     * Exposes a view component itself rather than its value, so callers work with it directly.
     */
    CarPublishSelectView getCarPublishSelectView();

    String getAddExplainText();

    String getSloganText();

    ScrollView getScrollView();

    void changeTitle(CoachTruckPublishActivity.VehicleType vehicleType);

    void refreshCity(String name);

    void refreshBrand(String name);

    void resetUI();

    void finishPage();

    void changeToModify();

    void refreshIdentity(boolean isMerchant);

    void refreshPrice(String price);

    void refreshDriveMileage(String text);

    void refreshVehicleColor(String text);

    void refreshSALIExpire(String text);

    void refreshAnnualSurveyExpire(String text);

    /**
     * No matching getter exists here, so a caller can set this field but cannot read it through
     * this interface.
     */
    void refreshBusinessInsuranceExpire(String text);

    void refreshRegisterLicenseDate(String text);

    void refreshMajorAccident(boolean hasMajorAccident);

    void refresh4SMaintenance(boolean is4SMaintenance);

    void refreshSlogan(String slogan);

    void refreshAddExplain(String addExplain);

    void showTopTips(String message);

    /**
     * Takes a whole ContactBean, while refreshContact and refreshPhoneNumber each set a single
     * field.
     */
    void refreshUserInfo(ContactBean contact);

    void refreshContact(String contact);

    String getContactText();

    String getPhoneNumberText();

    void refreshPhoneNumber(String phoneNumber);
}
