package car.wuba.saas.middleware.model;

/**
 * A page's call to native code (scheme, host, path, query JSON ...), as the older library bean,
 * plus the protocol the caller answers replies under.
 */
public class PageJumpBean extends com.dortefen.android.library.hybrid.frame.bean.PageJumpBean {

    /**
     * This field is not in the library bean and stays null until it is set.
     */
    private String protocol;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
