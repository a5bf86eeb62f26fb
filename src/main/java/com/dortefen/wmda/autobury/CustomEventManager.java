/*
 * Converts a queued CustomEvent into the core's custom-event record. It drops events without an
 * event id, takes the page id from the event or else from WmdaUtils.getCurrentPageId, copies the
 * data map into an attribute array, and hands the id, name and record to WmdaCore.trackCustom. Any
 * exception is logged and the event is lost.
 */
package com.dortefen.wmda.autobury;

import android.text.TextUtils;

import com.dortefen.wmda.autobury.model.CustomEvent;
import com.dortefen.wmda.core.WmdaCore;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.WmdaUtils;

import java.util.Map;

/**
 * 处理自定义事件
 */

public class CustomEventManager {

    private static CustomEventManager instance;

    public static CustomEventManager getInstance() {
        if (instance == null) {
            synchronized (CustomEventManager.class) {
                if (instance == null) {
                    instance = new CustomEventManager();
                }
            }
        }
        return instance;
    }


    /**
     * Called from EventManager's handler for MSG_EVENT_CUSTOM, so it runs on that single
     * background thread.
     */
    protected void trackCustomEvent(CustomEvent customEvent) {
        if (customEvent == null) {
            return;
        }
        try {
            String eventId = customEvent.getEventId();
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            String eventName = customEvent.getEventName();

            Map<String, String> data = customEvent.getData();
            EventProto.Custom customData = new EventProto.Custom();
            String pageId = customEvent.getPageId();
            if (!TextUtils.isEmpty(pageId)) {
                customData.pageId = pageId;
            } else {
                // The fallback page id is looked up at handling time, not at the time the event
                // was posted.
                customData.pageId = WmdaUtils.getCurrentPageId();
            }
            // A null map leaves kv null. Entries with an empty key are skipped and i advances only
            // for kept entries, so for {"a":"1","":"2"} "a" lands in slot 0; a null value is
            // simply not assigned.
            BaseProto.Attribute[] attributes = null;
            if (data != null) {
                attributes = new BaseProto.Attribute[data.size()];
                int i = 0;
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        BaseProto.Attribute attr = new BaseProto.Attribute();
                        attributes[i] = attr;
                        attr.key = entry.getKey();
                        if (entry.getValue() != null) {
                            attr.value = entry.getValue();
                        }
                        i++;
                    }
                }
            }
            customData.kv = attributes;

            WmdaCore.getInstance().trackCustom(eventId, eventName, customData);

        } catch (Exception e) {
            WmdaUtils.error("CustomEventManager", "处理自定义事件出错", e);
        }
    }
}
