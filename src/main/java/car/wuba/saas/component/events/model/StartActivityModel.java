package car.wuba.saas.component.events.model;

import java.util.Map;
import java.io.Serializable;

/**
 * A screen a page opens by URL (implicit intent), with extras and a request code (-333 = no result).
 */
public class StartActivityModel implements Serializable {
    private String url;
    private Map<String, String> params;
    /**
     * Stays -333 when the JSON omits requestCode, so a missing key and an explicit -333 look the
     * same.
     */
    private int requestCode = -333;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
