package car.wuba.saas.component.view.protocol.react;

import java.io.Serializable;
import java.util.Map;

/**
 * A native screen a page or RN screen opens: its page path, the tab to show and jump parameters.
 */
public class RNToNativePageProtocol implements Serializable {
    private String pagePath;
    /**
     * This is an int, so a missing key leaves 0.
     */
    private int subTabIndex;
    /**
     * The parameters are string to string, and they are null when the JSON has no jumpParameter.
     */
    private Map<String, String> jumpParameter;

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public int getSubTabIndex() {
        return subTabIndex;
    }

    public void setSubTabIndex(int subTabIndex) {
        this.subTabIndex = subTabIndex;
    }

    public Map<String, String> getJumpParameter() {
        return jumpParameter;
    }

    public void setJumpParameter(Map<String, String> jumpParameter) {
        this.jumpParameter = jumpParameter;
    }
}
