/*
 * View contract for a parts publish form: getters return field text, identity, visit and post
 * support and the picked images, and refresh methods write single values back. The parts-name row
 * can be queried, shown or hidden independently. resetUI clears the form, changeToModify switches
 * to modify mode, and setUserInfo fills contact details from one ContactBean.
 */
package car.wuba.saas.publish.interfaces;

import car.wuba.saas.publish.bean.ContactBean;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

public interface IParts {

    /**
     * Reports whether the row toggled by showPartsName and hidePartsName is currently visible.
     */
    boolean isPartsNameShow();

    void showPartsName();

    void hidePartsName();

    boolean isMerchant();

    String getCityText();

    String getMachineTypeText();

    String getPartsNameText();

    String getApplyVehicleText();

    String getContactText();

    String getPriceText();

    boolean isSupportVisit();

    boolean isSupportPost();

    String getDetailLocationText();

    String getAddExplainText();

    String getAdvertisementText();

    ArrayList<LocalImage> getPictureData();

    void refreshIdentity(boolean isMerchant);

    void refreshCity(String name);

    void refreshMachineType(String text);

    void refreshPartsName(String text);

    void refreshApplyVehicle(String text);

    void refreshContact(String text);

    void refreshPrice(String text);

    void refreshSupportVisit(boolean isSupportVisit);

    void refreshSupportPost(boolean isSupportPost);

    String getPhoneNumberText();

    void refreshPhoneNumber(String phoneNumber);

    void refreshDetailLocation(String location);

    void refreshAddExplain(String addExplain);

    void refreshSlogan(String slogan);

    void resetUI();

    void changeToModify();

    void setUserInfo(ContactBean contact);
}
