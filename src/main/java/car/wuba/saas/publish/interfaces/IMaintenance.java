/*
 * View contract for a service publish form with images: getters return field text, visit support,
 * identity and the chosen pictures, and refresh methods write single values back. resetUI clears
 * the form, changeToModify switches it to modify mode, and setUserInfo fills contact details from
 * one ContactBean.
 */
package car.wuba.saas.publish.interfaces;

import car.wuba.saas.publish.bean.ContactBean;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

public interface IMaintenance {

    boolean isMerchant();

    String getCityText();

    String getMachineTypeText();

    String getContactText();

    String getServiceContentText();

    String getPriceText();

    boolean isSupportVisit();

    String getDetailLocationText();

    String getAddExplainText();

    String getAdvertisementText();

    /**
     * Returns the picked images as LocalImage items.
     */
    ArrayList<LocalImage> getPictureData();

    void refreshIdentity(boolean isMerchant);

    void refreshCity(String name);

    void refreshMachineType(String text);

    void refreshContact(String text);

    void refreshServiceContent(String text);

    void refreshPrice(String text);

    void refreshSupportVisit(boolean isSupportVisit);

    void refreshDetailLocation(String location);

    void refreshAddExplain(String addExplain);

    void refreshSlogan(String slogan);

    void resetUI();

    void changeToModify();


    String getPhoneNumberText();

    void refreshPhoneNumber(String phoneNumber);

    void setUserInfo(ContactBean contact);
}
