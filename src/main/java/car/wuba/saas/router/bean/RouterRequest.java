/*
 * Every field except fullUrl is final. fullUrl is what the interceptors print in their log lines,
 * and it stays null unless set.
 */
package car.wuba.saas.router.bean;

/**
 * A parsed route: scheme, provider (host), service (path), action name and its JSON params.
 */
public class RouterRequest {
    private final String scheme;
    private final String provider;
    private final String service;
    private final String method;
    /**
     * Null when the uri has no "params" query parameter; CallInterceptor passes the value
     * unchanged to an action that takes one parameter.
     */
    private final String params;
    private String fullUrl;

    public RouterRequest(String scheme, String provider, String service, String method, String params) {
        this.scheme = scheme;
        this.provider = provider;
        this.service = service;
        this.method = method;
        this.params = params;
    }

    public String getScheme() {
        return scheme;
    }

    public String getProvider() {
        return provider;
    }

    public String getService() {
        return service;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }
}
