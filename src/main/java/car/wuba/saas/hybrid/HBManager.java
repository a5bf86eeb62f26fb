package car.wuba.saas.hybrid;

/**
 * App-wide hybrid settings, set once at start: user agent mark, bridge scheme, JS interface name
 * and class of the JS object, web cache directory name.
 */
public class HBManager {

    /**
     * Every value is null until start-up sets it, and the getters return that null.
     */
    private String userAgent;
    private String hybridScheme;
    private String javascriptInterfaceName;
    private String cachePath;
    private String jsObjectClassNameStr;

    private HBManager() {
    }

    public static HBManager getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * This holder class creates the instance on the first getInstance, and class initialisation
     * keeps that thread-safe.
     */
    private static class SingleTon {
        private static final HBManager INSTANCE = new HBManager();
    }

    /**
     * The setters return this, so settings chain, for example
     * getInstance().setUserAgent(a).setHybridScheme(b).
     */
    public HBManager setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HBManager setHybridScheme(String hybridScheme) {
        this.hybridScheme = hybridScheme;
        return this;
    }

    public String getHybridScheme() {
        return hybridScheme;
    }

    public HBManager setJavascriptInterfaceName(String javascriptInterfaceName) {
        this.javascriptInterfaceName = javascriptInterfaceName;
        return this;
    }

    public String getJavascriptInterfaceName() {
        return javascriptInterfaceName;
    }

    public HBManager setCachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * Full name of a {@link car.wuba.saas.hybrid.bridge.JSBridge.JsObject} subclass with a public
     * no-argument constructor.
     */
    public HBManager setJsObjectClassNameStr(String jsObjectClassNameStr) {
        // Only the name is stored here; a wrong or non-public class is not detected when it is
        // set.
        this.jsObjectClassNameStr = jsObjectClassNameStr;
        return this;
    }

    public String getJsObjectClassNameStr() {
        return jsObjectClassNameStr;
    }
}
