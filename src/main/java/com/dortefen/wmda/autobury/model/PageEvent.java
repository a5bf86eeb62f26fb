/*
 * Carries one page view: id, name and label fixed at construction, plus referrer, path, source and
 * params filled in later through setters. WmdaCore.savePage reads every field, turning null
 * strings into "" and params into attributes.
 */
package com.dortefen.wmda.autobury.model;

import java.util.Map;

/**
 * A page shown to the user, with where the user came from.
 */
public class PageEvent {

    private final String pageId;
    private final String pageName;
    private final String pageLabel;
    /**
     * These four fields stay null until set. A null pageParams map gives a record with no params
     * array rather than an empty one.
     */
    private String referrer;
    private String pagePath;
    private String pageSource;
    private Map<String, String> pageParams;

    public PageEvent(String pageId, String pageName, String pageLabel) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.pageLabel = pageLabel;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public Map<String, String> getPageParams() {
        return pageParams;
    }

    public void setPageParams(Map<String, String> pageParams) {
        this.pageParams = pageParams;
    }
}
