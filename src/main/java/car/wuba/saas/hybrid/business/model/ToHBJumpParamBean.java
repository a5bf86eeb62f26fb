/*
 * Serializable holder for a page jump request: a title, a URL, an integer flag named
 * isDestoryBeforePage, a string map of jump parameters, a callback string and a key and content
 * pair for saved data. It has no logic; each getter returns the stored field and each setter
 * overwrites it.
 */
package car.wuba.saas.hybrid.business.model;

import java.io.Serializable;
import java.util.HashMap;

public class ToHBJumpParamBean implements Serializable {
    private String title;
    private String url;
    private int isDestoryBeforePage;
    /**
     * The setter stores the caller's map as is and the getter hands back that same instance, so
     * changes made through either reference show up in the other.
     */
    private HashMap<String, String> jumpParameter;
    private String callback;
    private String saveDataKey;
    private String saveDataContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsDestoryBeforePage() {
        return isDestoryBeforePage;
    }

    public void setIsDestoryBeforePage(int isDestoryBeforePage) {
        this.isDestoryBeforePage = isDestoryBeforePage;
    }

    public HashMap<String, String> getJumpParameter() {
        return jumpParameter;
    }

    public void setJumpParameter(HashMap<String, String> jumpParameter) {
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

    public String getSaveDataContent() {
        return saveDataContent;
    }

    public void setSaveDataContent(String saveDataContent) {
        this.saveDataContent = saveDataContent;
    }
}
