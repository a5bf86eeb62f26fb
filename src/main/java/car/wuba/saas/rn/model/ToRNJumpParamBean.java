package car.wuba.saas.rn.model;

import java.io.Serializable;

/**
 * What opening an RN page carries: the bundle to show, the parameter handed to the page, the JS
 * callback to answer and the key the parameter is kept under.
 */
public class ToRNJumpParamBean implements Serializable {
    /**
     * All fields are Strings, which keeps the bean Serializable for intent extras; a new field
     * must be serializable too.
     */
    private String bundleId;
    private String jumpParameter;
    private String callback;
    private String saveDataKey;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getJumpParameter() {
        return jumpParameter;
    }

    public void setJumpParameter(String jumpParameter) {
        this.jumpParameter = jumpParameter;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getSaveDataKey() {
        return saveDataKey;
    }

    public void setSaveDataKey(String saveDataKey) {
        this.saveDataKey = saveDataKey;
    }
}
