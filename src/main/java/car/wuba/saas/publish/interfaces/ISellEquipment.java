package car.wuba.saas.publish.interfaces;

import car.wuba.saas.publish.bean.ContactBean;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

/**
 * View contract for an equipment sale form: getters return field text, identity and pictures, and
 * refresh methods write single values back. The brand row can be shown or hidden, and a family of
 * showBy methods plus initViewByWorkBench let the caller pick which field layout the form
 * presents. resetUI clears it, changeToModify switches to modify mode, and setUserInfo fills
 * contact details from one ContactBean.
 */
public interface ISellEquipment {


    boolean isMerchant();

    boolean isBrandShow();

    void hideBrand();

    void showBrand();

    String getCityText();

    String getMachineTypeText();

    String getContactText();

    String getTonnageText();

    String getLiftingWeightText();

    String getLoadCapacityText();

    String getBrandText();

    String getPriceText();

    String getDriveMileageText();

    String getDelivertyTimeText();

    String getOperatingWeightText();

    String getHourText();

    String getAddExplainText();

    String getAdvertisementText();

    ArrayList<LocalImage> getPictureData();

    void refreshIdentity(boolean isMerchant);

    void refreshCity(String name);

    void refreshMachineType(String text);

    void refreshContact(String text);

    void refreshTonnage(String text);

    void refreshLiftingWeight(String text);

    void refreshLoadCapacity(String text);

    void refreshBrand(String text);

    void refreshPrice(String text);

    void refreshDriveMileage(String text);

    void refreshDeliveryTime(String text);

    void refreshOperatingWeight(String text);

    void refreshHour(String text);

    String getPhoneNumberText();

    void refreshPhoneNumber(String phoneNumber);

    void refreshAddExplain(String addExplain);

    void refreshSlogan(String slogan);

    void resetUI();

    void changeToModify();

    /**
     * Each method from here down to showByOthers selects a different field layout, and the caller
     * chooses which one to invoke.
     */
    void initViewByWorkBench();

    void showByYGC();

    void showByZZJ();

    void showByCC();

    void showByQZJ();

    void showByYLJ();

    void showByWJJ();

    void showByTTJorPDJ();

    void showByOthers();

    void setUserInfo(ContactBean contact);

    /**
     * The XinJiu value is set from an id string, read back as a string and back-filled from a
     * boolean, so callers must use the form each method expects.
     */
    void refreshXinJiu(String id);

    String getXinJiu();

    void backFillingXinJiu(boolean xinJiu);


}
