package car.wuba.com.analytics.analytics.model;

import java.util.HashMap;

/**
 * One event of a batch handed to AnalyticsAgent: its id and its properties.
 */
public class AnalyticEvent {

    private String eventId;
    private HashMap<String, String> properties;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Null until set; AnalyticsAgent then records the event without properties.
     */
    public HashMap<String, String> getProperties() {
        return properties;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }
}
