package com.dortefen.wmda.autobury.model;

import java.util.List;

/**
 * A click captured on the UI thread: the page it happened on and the clicked view's ancestry.
 */
public class ElementEvent {

    private final String pageId;
    private final List<ElementNode> nodes;
    /**
     * Not set by the constructor; it stays null until setPageName is called.
     */
    private String pageName;

    public ElementEvent(String pageId, List<ElementNode> nodes) {
        this.pageId = pageId;
        // The node list is kept as given, not copied.
        this.nodes = nodes;
    }

    public String getPageId() {
        return pageId;
    }

    public List<ElementNode> getNodes() {
        return nodes;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
