package com.dortefen.wmda.autobury.model;

/**
 * One view on the way from the window root to the clicked view.
 */
public class ElementNode {

    /**
     * All fields are final: a node is fixed once built on the UI thread and can then be read from
     * any other thread.
     */
    private final String className;
    private final int index;
    private final boolean inList;
    private final String text;
    private final String viewId;
    private final String cateName;
    private final String windowTag;

    /**
     * index is the adapter or page position when inList, else the index in the parent. windowTag
     * is set only on the root.
     */
    public ElementNode(String className, int index, boolean inList, String text, String viewId,
                       String cateName, String windowTag) {
        this.className = className;
        this.index = index;
        this.inList = inList;
        this.text = text;
        this.viewId = viewId;
        this.cateName = cateName;
        this.windowTag = windowTag;
    }

    public String getClassName() {
        return className;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Check this before comparing index between nodes, because the same number means different
     * things.
     */
    public boolean isInList() {
        return inList;
    }

    public String getText() {
        return text;
    }

    public String getViewId() {
        return viewId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getWindowTag() {
        return windowTag;
    }
}
