/*
 * Collects values the app sets and turns page, click and custom events into EventProto.Event
 * records. Every record is built by newEvent, which stamps the configuration ids, the wall-clock
 * time, the user and location fields and the filled user attribute slots. It then passes through
 * save, which drops it and reports false until ConfigManager holds a configuration. Page setters
 * store values in PageRegistry keyed by the page object's hashCode. View setters store markers as
 * view tags under ViewPathUtils keys.
 */
package com.dortefen.wmda.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.wmda.api.WMDAConfig;
import com.dortefen.wmda.autobury.ActivityLifecycleListener;
import com.dortefen.wmda.autobury.ViewPathUtils;
import com.dortefen.wmda.autobury.model.FragmentEvent;
import com.dortefen.wmda.autobury.model.PageEvent;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.event.EventManager;
import com.dortefen.wmda.util.WmdaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The analytics core: holds the user and location values, keeps page values in PageRegistry and
 * turns page, click and custom events into EventProto records saved by event.EventManager.
 * Nothing is recorded before init.
 */
public class WmdaCore {

    private static final String TAG = "WmdaCore";
    private static final WmdaCore instance = new WmdaCore();
    /**
     * The Application whose activity callbacks were last registered. Comparing against it keeps a
     * repeated init on the same Application from adding a second listener.
     */
    private static Application lifecycleApplication;

    /**
     * Volatile, so a setter on any thread is seen by the next newEvent. nonNull keeps these five
     * values non-null, starting from "".
     */
    private volatile String userId = "";
    private volatile String area = "";
    private volatile String gpsArea = "";
    private volatile String location = "";
    private volatile String locationType = "";
    /**
     * Indexed by slot, where null means the slot is unset. Guarded by locking the array itself,
     * because setUserAttribute and newEvent may run on different threads.
     */
    private final BaseProto.Attribute[] userAttributes = new BaseProto.Attribute[9];

    private WmdaCore() {
    }

    /**
     * Stores the configuration and, with an Application context, starts following its activities (once per
     * Application).
     */
    public static synchronized void init(WMDAConfig config) {
        if (config == null) {
            return;
        }
        ConfigManager.getInstance().setConfig(config);
        // The debug flag follows the latest configuration even when the Application is unchanged
        // and no listener is added.
        WmdaUtils.isDebug = config.isDebug();
        Context context = ConfigManager.getInstance().getContext();
        // ConfigManager may return a context that is not an Application; in that case no lifecycle
        // listener is registered.
        if (context instanceof Application && context != lifecycleApplication) {
            lifecycleApplication = (Application) context;
            lifecycleApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    public static WmdaCore getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = nonNull(userId);
    }

    /**
     * Slots 0-8 (US1-US9).
     */
    public void setUserAttribute(int slot, String key, String value) {
        // Out-of-range slots and empty keys are ignored, and a null value is stored as "". For
        // example, slot 9 is rejected because the array holds slots 0-8.
        if (slot < 0 || slot >= userAttributes.length || TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (userAttributes) {
            userAttributes[slot] = attribute(key, value);
        }
    }

    public void setLocation(String location, String type) {
        this.location = nonNull(location);
        this.locationType = nonNull(type);
    }

    public void setArea(String area) {
        this.area = nonNull(area);
    }

    public void setGPSArea(String gpsArea) {
        this.gpsArea = nonNull(gpsArea);
    }

    /**
     * page is an Activity, a Fragment or a support Fragment, here and in the page setters below.
     */
    public void setPageId(Object page, long pageId) {
        // The long id is stored as its decimal string under PI, so 42 becomes "42".
        setPageParam(page, "PI", String.valueOf(pageId));
    }

    public void setPageType(Object page, String pageType) {
        setPageParam(page, "PT", pageType);
    }

    public void setPageAttribute(Object page, int slot, String key, String value) {
        // PageRegistry checks the slot range, drops slots outside 0-8, and removes the key an
        // earlier call left in the same slot.
        if (page != null && !TextUtils.isEmpty(key)) {
            PageRegistry.getInstance().setPageAttribute(page.hashCode(), slot, key, value);
        }
    }

    public void setPageVariable(Object page, String key, String value) {
        setPageParam(page, key, value);
    }

    public void setPageVariable(Object page, Map<String, String> variables) {
        if (variables != null) {
            for (Map.Entry<String, String> entry : variables.entrySet()) {
                setPageParam(page, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Clicks inside the container are recorded with VI as their event id.
     */
    public void setViewID(View container, long viewId) {
        if (container != null) {
            container.setTag(ViewPathUtils.TAG_VIEW_ID, viewId);
        }
    }

    /**
     * On a view the category name names the clicks inside it; on a page both values go with its
     * page events.
     */
    public void setCateId(Object target, String cateId, String cateName) {
        // For a view only cateName is kept and cateId is dropped. Any other non-null target is
        // treated as a page.
        if (target instanceof View) {
            ((View) target).setTag(ViewPathUtils.TAG_CATE, cateName);
        } else {
            setPageParam(target, "CateID", cateId);
            setPageParam(target, "CateName", cateName);
        }
    }

    public boolean trackEvent(long actionID, String cateId, String cateName, Map<String, String> variables) {
        // No page id is given, so the custom record's pageId is "".
        return trackAction("", actionID, cateId, cateName, variables);
    }

    /**
     * pageHashCode selects the registered page the event belongs to.
     */
    public boolean trackEvent(int pageHashCode, long actionID, String cateId, String cateName, Map<String, String> variables) {
        // An unregistered hash code yields a null id, which trackAction turns into "", the same
        // result as the overload without a page.
        return trackAction(PageRegistry.getInstance().getPageId(pageHashCode), actionID, cateId, cateName, variables);
    }

    private boolean trackAction(String pageId, long actionID, String cateId, String cateName, Map<String, String> variables) {
        EventProto.Custom custom = new EventProto.Custom();
        custom.pageId = nonNull(pageId);
        custom.cateId = nonNull(cateId);
        custom.cateName = nonNull(cateName);
        custom.kv = attributes(variables);
        // The action id becomes the event id in decimal and the event name stays "". The result is
        // false before init.
        return trackCustom(String.valueOf(actionID), "", custom);
    }

    /**
     * The children of a banner are recorded by position, like the rows of a list.
     */
    public void trackBanner(View view) {
        if (view != null) {
            view.setTag(ViewPathUtils.TAG_BANNER, Boolean.TRUE);
        }
    }

    public void ignoreView(View view) {
        if (view != null) {
            view.setTag(ViewPathUtils.TAG_IGNORE, Boolean.TRUE);
        }
    }

    public void enableAutoTrackFragment(boolean enable) {
        WmdaUtils.trackAllPages = enable;
    }

    /**
     * Marks fragment to be reported as a page; top, the page holding it, is not needed for that.
     */
    public void trackFragment(Object top, Object fragment) {
        if (fragment != null) {
            PageRegistry.getInstance().trackFragment(fragment);
        }
    }

    /**
     * Visual circling of views is not part of this module; the call is only logged.
     */
    public void enableShowCirclableView(boolean enable) {
        WmdaUtils.debug(TAG, "enableShowCirclableView " + enable + " not supported");
    }

    public void setAutoTrackFragmentWhiteList(List<String> whiteList) {
        PageRegistry.getInstance().setTrackedPages(whiteList);
    }

    /**
     * Events inside web pages are not collected by this module; the call is only logged.
     */
    public void traceWebView(WebView webView) {
        WmdaUtils.debug(TAG, "traceWebView not supported");
    }

    public boolean trackCustom(String eventId, String eventName, EventProto.Custom custom) {
        EventProto.Event event = newEvent(eventId, eventName);
        event.custom = custom;
        return save(EventManager.TYPE_ACTION, event);
    }

    public boolean trackElement(String eventId, String eventName, EventProto.Elemet element, int type) {
        EventProto.Event event = newEvent(eventId, eventName);
        event.element = element;
        // The type goes straight to EventManager, so the caller chooses between TYPE_PAGE and
        // TYPE_ACTION.
        return save(type, event);
    }

    public void trackPage(PageEvent pageEvent) {
        savePage(pageEvent, EventManager.TYPE_PAGE);
    }

    public void sendPageEvent(FragmentEvent event, int type) {
        savePage(event, type);
    }

    private void savePage(PageEvent pageEvent, int type) {
        if (pageEvent == null) {
            return;
        }
        // The current page is updated before the record is built and even before init. A page
        // registered next therefore gets this one as referrer and source, and registered pages
        // with this id take this name.
        PageRegistry.getInstance().setCurrentPage(pageEvent.getPageId(), pageEvent.getPageName());
        EventProto.Page page = new EventProto.Page();
        page.pageId = nonNull(pageEvent.getPageId());
        page.pageName = nonNull(pageEvent.getPageName());
        page.pageLabel = nonNull(pageEvent.getPageLabel());
        page.referrer = nonNull(pageEvent.getReferrer());
        page.pagePath = nonNull(pageEvent.getPagePath());
        page.pageSource = nonNull(pageEvent.getPageSource());
        page.params = attributes(pageEvent.getPageParams());
        // Page records use the page id as event id and the page name as event name.
        EventProto.Event event = newEvent(page.pageId, page.pageName);
        event.page = page;
        save(type, event);
    }

    private boolean save(int type, EventProto.Event event) {
        // Without a configuration nothing is saved, and callers that return this value report
        // false.
        if (!ConfigManager.getInstance().isComplete()) {
            return false;
        }
        EventManager.getInstance().saveEvent(type, event);
        return true;
    }

    private EventProto.Event newEvent(String eventId, String eventName) {
        EventProto.Event event = new EventProto.Event();
        // Before init the id fields keep their "" defaults, though save drops such an event
        // anyway.
        WMDAConfig config = ConfigManager.getInstance().getConfig();
        if (config != null) {
            event.appId = nonNull(config.getAppID());
            event.channelId = nonNull(config.getChannelID());
            event.devId = nonNull(config.getExtraDevID());
        }
        event.eventId = nonNull(eventId);
        event.eventName = nonNull(eventName);
        event.time = WmdaUtils.getCurrentTime();
        event.userId = userId;
        event.area = area;
        event.gpsArea = gpsArea;
        event.location = location;
        event.locationType = locationType;
        // Unset slots are skipped, so the array is packed in slot order. With only slots 0 and 4
        // set, it has length 2. Each Attribute object may be shared with later events, but
        // setUserAttribute replaces a slot's object rather than changing it.
        List<BaseProto.Attribute> set = new ArrayList<>();
        synchronized (userAttributes) {
            for (BaseProto.Attribute attribute : userAttributes) {
                if (attribute != null) {
                    set.add(attribute);
                }
            }
        }
        event.userAttributes = set.toArray(new BaseProto.Attribute[0]);
        return event;
    }

    private void setPageParam(Object page, String key, String value) {
        if (page != null && !TextUtils.isEmpty(key)) {
            // PageRegistry stores a null value as "", and an equal key overwrites the old one, so
            // PI, PT, CateID and CateName keep only their latest values.
            PageRegistry.getInstance().setPageParam(page.hashCode(), key, value);
        }
    }

    /**
     * Entries with an empty key are left out; null for a null map.
     */
    private static BaseProto.Attribute[] attributes(Map<String, String> map) {
        // A null map stays null, not an empty array. For example, {a=1, ""=x, b=null} gives two
        // attributes in iteration order: a="1" and b="".
        if (map == null) {
            return null;
        }
        List<BaseProto.Attribute> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                list.add(attribute(entry.getKey(), entry.getValue()));
            }
        }
        return list.toArray(new BaseProto.Attribute[0]);
    }

    private static BaseProto.Attribute attribute(String key, String value) {
        BaseProto.Attribute attribute = new BaseProto.Attribute();
        attribute.key = key;
        attribute.value = nonNull(value);
        return attribute;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
