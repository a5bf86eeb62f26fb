/*
 * Keeps a quick-publish form as four strings: the city as an id (publishCity) and as the name
 * shown (publishCityName), plus the contact name and phone. Set the two city fields together,
 * because nothing here keeps them in step. Being Serializable, a saved copy can be written out and
 * read back whole.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * The quick-publish form kept per user between visits: city, name and phone.
 */
public class CarQuickPublishVO implements Serializable {
    private String publishCity;
    private String publishCityName;
    private String userName;
    private String telNumber;

    public String getPublishCity() {
        return publishCity;
    }

    public void setPublishCity(String publishCity) {
        this.publishCity = publishCity;
    }

    public String getPublishCityName() {
        return publishCityName;
    }

    public void setPublishCityName(String publishCityName) {
        this.publishCityName = publishCityName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }
}
