package com.dortefen.wmda.autobury.model;

/**
 * The element path built from the nodes of a click, with the values picked up on the way.
 */
public class ElementPath {

    private final String path;
    /**
     * 0 is both the first position in a list and the value outside any list, so it cannot tell the
     * two apart.
     */
    private final int index;
    private final String text;
    private final String name;
    private final String eventId;

    /**
     * Stored as given; no null is turned into "".
     */
    public ElementPath(String path, int index, String text, String name, String eventId) {
        this.path = path;
        this.index = index;
        this.text = text;
        this.name = name;
        this.eventId = eventId;
    }

    public String getPath() {
        return path;
    }

    /**
     * Position inside the innermost list, pager or banner; 0 outside any.
     */
    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    /**
     * Category name set with WMDA.setCateID on the nearest container, or null.
     */
    public String getName() {
        return name;
    }

    /**
     * View ID set with WMDA.setViewID on the nearest container, or "".
     */
    public String getEventId() {
        return eventId;
    }
}
