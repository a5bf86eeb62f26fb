package car.wuba.saas.component.view.protocol;

import java.io.Serializable;

/**
 * A component a page (or RN screen) asks for: its kind (alertType), layout variant (viewType) and
 * the function answered on a tap (callback).
 */
public class CptProtocol implements Serializable {
    /**
     * This value selects what ComponentDisplayHelper builds; an unknown value shows nothing.
     */
    private String alertType;
    /**
     * The view type stays text as in the JSON, so numeric constants must be compared as Strings.
     */
    private String viewType;
    private String callback;

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
