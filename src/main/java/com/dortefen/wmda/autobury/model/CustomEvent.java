package com.dortefen.wmda.autobury.model;

import java.util.Map;

/**
 * A custom event waiting on the event thread; an empty pageId means the page in front.
 */
public class CustomEvent {

    private final String eventId;
    private final String eventName;
    private final String pageId;
    private final Map<String, String> data;

    public CustomEvent(String eventId, String eventName, String pageId, Map<String, String> data) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.pageId = pageId;
        // The map is stored as given, not copied, so later changes by the caller show up in this
        // event.
        this.data = data;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPageId() {
        return pageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
