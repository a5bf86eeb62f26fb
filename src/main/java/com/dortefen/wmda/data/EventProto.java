package com.dortefen.wmda.data;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The WMDA event record and its parts, as plain beans; serialized as UTF-8 JSON to cross processes.
 */
public final class EventProto {

    /**
     * Gson is thread-safe, so one shared instance serves every thread.
     */
    private static final Gson GSON = new Gson();
    /**
     * The same charset is used for writing and reading, so a payload survives the trip between
     * processes.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private EventProto() {
    }

    /**
     * One recorded event. Exactly one of page, element and custom is set.
     */
    public static final class Event {
        /**
         * Gson writes the field names as JSON keys, so renaming a field changes both the JSON and
         * what parseFrom reads back.
         */
        public String eventId = "";
        public String eventName = "";
        public long time;
        public String appId = "";
        public String channelId = "";
        public String devId = "";
        public String userId = "";
        public String area = "";
        public String gpsArea = "";
        public String location = "";
        public String locationType = "";
        /**
         * Can be null after parsing a payload that had none; WmdaCore always sets an array.
         */
        public BaseProto.Attribute[] userAttributes;
        public Page page;
        public Elemet element;
        public Custom custom;

        public static byte[] toByteArray(Event event) {
            return GSON.toJson(event).getBytes(UTF8);
        }

        /**
         * Throws for a null or malformed payload.
         */
        public static Event parseFrom(byte[] data) throws IOException {
            if (data == null) {
                throw new IOException("no event data");
            }
            Event event;
            try {
                event = GSON.fromJson(new String(data, UTF8), Event.class);
            } catch (RuntimeException e) {
                throw new IOException("malformed event data", e);
            }
            // Gson returns null for an empty or whitespace-only payload.
            if (event == null) {
                throw new IOException("empty event data");
            }
            return event;
        }
    }

    /**
     * A page shown to the user.
     */
    public static final class Page {
        public String pageId = "";
        public String pageName = "";
        public String pageLabel = "";
        public String referrer = "";
        public String pagePath = "";
        public String pageSource = "";
        public BaseProto.Attribute[] params;
    }

    /**
     * A click on a view, or the app going to the background.
     */
    public static final class Elemet {
        public String pageId = "";
        public String elemPath = "";
        public String elemIndex = "";
        public String elemValue = "";
    }

    /**
     * A custom event sent by the app through WMDA.trackEvent.
     */
    public static final class Custom {
        public String pageId = "";
        public String cateId = "";
        public String cateName = "";
        public BaseProto.Attribute[] kv;
    }
}
