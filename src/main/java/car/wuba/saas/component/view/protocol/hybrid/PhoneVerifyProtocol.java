package car.wuba.saas.component.view.protocol.hybrid;

import car.wuba.saas.component.view.protocol.CptProtocol;

import com.android.hybrid.protocol.element.Elements;

import java.io.Serializable;

/**
 * A phone check a page asks for (alertType "phoneVerify"): texts of the dialog, and the post
 * (infoId, platform) whose owner's phone gets the SMS code.
 */
public class PhoneVerifyProtocol extends CptProtocol {
    /**
     * fastjson fills these by property name, so renaming a getter and setter pair changes the JSON
     * key that is read.
     */
    private Elements elements;
    /**
     * This is null when the page sends no data; infoId and platform may also be missing.
     */
    private VerifyData data;

    public Elements getElements() {
        return elements;
    }

    public void setElements(Elements elements) {
        this.elements = elements;
    }

    public VerifyData getData() {
        return data;
    }

    public void setData(VerifyData data) {
        this.data = data;
    }

    /**
     * These fields name the post whose owner's phone gets the SMS code, identified by infoId on
     * the given platform.
     */
    public static class VerifyData implements Serializable {
        private String infoId;
        private String platform;

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
