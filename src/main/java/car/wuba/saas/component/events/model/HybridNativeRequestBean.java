/*
 * Serializable holder filled through its setters; it does no checking, so method, url and params
 * may each be null.
 */
package car.wuba.saas.component.events.model;

import java.util.Map;
import java.io.Serializable;

/**
 * A request a page has made natively: method (GET/POST), url, parameters.
 */
public class HybridNativeRequestBean implements Serializable {
    private String method;
    private String url;
    /**
     * Both keys and values are strings, so parameters of other types must arrive as text.
     */
    private Map<String, String> params;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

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
}
