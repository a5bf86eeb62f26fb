package com.dortefen.wmda.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pages (activities and fragments) keyed by hashCode: their generated id, where the user came
 * from, and the values the app set on them (PI, PT, PS1-9, CateID, page variables).
 */
public class PageRegistry {

    private static final PageRegistry instance = new PageRegistry();

    private static class Page {
        String id;
        String name;
        String referrer = "";
        String source = "";
        final Map<String, String> params = new LinkedHashMap<>();
        /**
         * The keys now held in slots PS1-PS9, so a later key in the same slot can drop the old one
         * from params.
         */
        final String[] slotKeys = new String[9];
    }

    private final Map<Integer, Page> pages = new HashMap<>();
    private final Set<Integer> trackedFragments = new HashSet<>();
    /**
     * Replaced whole, never changed in place, so isTrackedPage can read it without taking the
     * lock.
     */
    private volatile List<String> trackedPages = Collections.emptyList();
    private String currentPageId = "";
    private String currentPageName = "";

    public static PageRegistry getInstance() {
        return instance;
    }

    /**
     * The page shown at this moment becomes the new page's referrer and source.
     */
    public synchronized void registerPage(int hashCode, String pageId) {
        Page page = page(hashCode);
        // Reuses a Page a setter may already have created, so values set before registration are
        // kept.
        page.id = pageId;
        // This must run before this page's own event reaches setCurrentPage, or the page would
        // become its own referrer.
        page.referrer = currentPageId;
        page.source = currentPageName;
    }

    public synchronized void unregisterPage(int hashCode) {
        pages.remove(hashCode);
        trackedFragments.remove(hashCode);
    }

    /**
     * Null when the page is not registered.
     */
    public synchronized String getPageId(int hashCode) {
        Page page = pages.get(hashCode);
        return page == null ? null : page.id;
    }

    /**
     * Class name the fragment (or else the activity) was last shown under, or null.
     */
    public synchronized String getPageName(int activityHashCode, int fragmentHashCode) {
        // A fragment whose name is still null, because it has not been shown yet, falls back to
        // its activity's name.
        Page page = fragmentHashCode != -1 ? pages.get(fragmentHashCode) : null;
        if (page == null || page.name == null) {
            page = pages.get(activityHashCode);
        }
        return page == null ? null : page.name;
    }

    /**
     * Id of the page that was shown when this one was registered.
     */
    public synchronized String getReferrer(int hashCode) {
        Page page = pages.get(hashCode);
        return page == null ? "" : page.referrer;
    }

    /**
     * Name of the page that was shown when this one was registered.
     */
    public synchronized String getPageSource(int hashCode) {
        Page page = pages.get(hashCode);
        return page == null ? "" : page.source;
    }

    /**
     * The activity's page id, followed by "/" and the fragment's when fragmentHashCode is not -1.
     */
    public synchronized String getPagePath(int activityHashCode, int fragmentHashCode) {
        String path = String.valueOf(getPageId(activityHashCode));
        return fragmentHashCode == -1 ? path : path + "/" + getPageId(fragmentHashCode);
    }

    public synchronized Map<String, String> getPageParams(int hashCode) {
        Page page = pages.get(hashCode);
        return page == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(page.params);
    }

    /**
     * A fragment passed to WMDA.trackFragment; the hashCode alone marks it, whatever its activity.
     */
    public synchronized boolean isTrackedFragment(Activity activity, Object fragment) {
        return fragment != null && trackedFragments.contains(fragment.hashCode());
    }

    /**
     * A fragment class name on the list given to WMDA.setAutoTrackFragmentWhiteList.
     */
    public boolean isTrackedPage(String pageName) {
        return pageName != null && trackedPages.contains(pageName);
    }

    synchronized void trackFragment(Object fragment) {
        trackedFragments.add(fragment.hashCode());
    }

    void setTrackedPages(List<String> pageNames) {
        // Copied, so later changes to the caller's list have no effect; null clears the list.
        trackedPages = pageNames == null ? Collections.<String>emptyList() : new ArrayList<>(pageNames);
    }

    synchronized void setPageParam(int hashCode, String key, String value) {
        // A null value is stored as "", so the key is still sent.
        page(hashCode).params.put(key, value == null ? "" : value);
    }

    /**
     * Slots 0-8 (PS1-PS9): a new key in a slot replaces the key it held before.
     */
    synchronized void setPageAttribute(int hashCode, int slot, String key, String value) {
        if (slot < 0 || slot >= 9) {
            return;
        }
        Page page = page(hashCode);
        // The old key is removed first: setting slot 0 to key "a" and then to "b" leaves only "b"
        // in params.
        if (page.slotKeys[slot] != null) {
            page.params.remove(page.slotKeys[slot]);
        }
        page.slotKeys[slot] = key;
        page.params.put(key, value == null ? "" : value);
    }

    /**
     * Called when a page event is sent: that page is now in front, under the given name.
     */
    synchronized void setCurrentPage(String pageId, String pageName) {
        currentPageId = pageId == null ? "" : pageId;
        currentPageName = pageName == null ? "" : pageName;
        // Every registered page with this id gets the name; a null name is stored as null, not "".
        for (Page page : pages.values()) {
            if (currentPageId.equals(page.id)) {
                page.name = pageName;
            }
        }
    }

    private Page page(int hashCode) {
        Page page = pages.get(hashCode);
        if (page == null) {
            page = new Page();
            pages.put(hashCode, page);
        }
        return page;
    }
}
