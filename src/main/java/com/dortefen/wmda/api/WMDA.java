/*
 * Static entry points an app uses to configure the SDK and report data. init hands the config to
 * WmdaCore.init, and every other method fetches WmdaCore.getInstance() and forwards its arguments.
 * User attributes and page attributes are numbered one to nine in the method names but reach the
 * core as slots zero to eight. Most page-level setters come in three overloads, for an Activity, a
 * framework Fragment and a support-library Fragment, which differ only in the page object handed
 * on. The trackEvent family fills missing category fields with empty strings and uses a page
 * object's hashCode as its key.
 */
package com.dortefen.wmda.api;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.wmda.core.WmdaCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, and every member is a static one-line forward, so whatever ordering or
 * threading rules the core has apply unchanged to callers.
 */
public class WMDA {

    /**
     * The only method here that gives the core a WMDAConfig; all the others rely on
     * WmdaCore.getInstance() alone.
     */
    public static void init(WMDAConfig config) {
        WmdaCore.init(config);
    }

    /**
     * The id is passed through unchanged, and null or empty values are left for WmdaCore.setUserId
     * to handle.
     */
    public static void setUserID(String userID) {
        WmdaCore.getInstance().setUserId(userID);
    }

    /**
     * User attribute slots are zero-based in the core: setUS1 writes slot 0 and setUS9 writes slot
     * 8, each with the caller's key and value, so renaming or adding methods must keep that offset
     * of one.
     */
    public static void setUS1(String US1, String value) {
        WmdaCore.getInstance().setUserAttribute(0, US1, value);
    }

    public static void setUS2(String US2, String value) {
        WmdaCore.getInstance().setUserAttribute(1, US2, value);
    }

    public static void setUS3(String US3, String value) {
        WmdaCore.getInstance().setUserAttribute(2, US3, value);
    }

    public static void setUS4(String US4, String value) {
        WmdaCore.getInstance().setUserAttribute(3, US4, value);
    }

    public static void setUS5(String US5, String value) {
        WmdaCore.getInstance().setUserAttribute(4, US5, value);
    }

    public static void setUS6(String US6, String value) {
        WmdaCore.getInstance().setUserAttribute(5, US6, value);
    }

    public static void setUS7(String US7, String value) {
        WmdaCore.getInstance().setUserAttribute(6, US7, value);
    }

    public static void setUS8(String US8, String value) {
        WmdaCore.getInstance().setUserAttribute(7, US8, value);
    }

    /**
     * Last of the nine user slots, so index 8 is the highest this facade ever sends.
     */
    public static void setUS9(String US9, String value) {
        WmdaCore.getInstance().setUserAttribute(8, US9, value);
    }


    /**
     * Location and its type travel as a pair of strings, with no parsing or validation here.
     */
    public static void setLocation(String location, String type) {
        WmdaCore.getInstance().setLocation(location, type);
    }


    /**
     * Goes to setArea, a different core setter from setGPSArea below, so the two area values are
     * set independently of each other.
     */
    public static void setArea(String area) {
        WmdaCore.getInstance().setArea(area);
    }


    public static void setGPSArea(String gpsArea) {
        WmdaCore.getInstance().setGPSArea(gpsArea);
    }


    /**
     * The long page id is attached to this Activity object, while the overloads below attach it to
     * a fragment, so an id can be bound at either level.
     */
    public static void setPageID(Activity activity, long PI) {
        WmdaCore.getInstance().setPageId(activity, PI);
    }


    public static void setPageID(Fragment fragment, long PI) {
        WmdaCore.getInstance().setPageId(fragment, PI);
    }


    /**
     * Takes the support-library Fragment type, so this class needs that library on the classpath
     * to compile.
     */
    public static void setPageID(android.support.v4.app.Fragment fragment, long PI) {
        WmdaCore.getInstance().setPageId(fragment, PI);
    }


    /**
     * Page type is a free-form string, set per page object in the same way as the page id.
     */
    public static void setPageType(Activity activity, String PT) {
        WmdaCore.getInstance().setPageType(activity, PT);
    }


    public static void setPageType(Fragment fragment, String PT) {
        WmdaCore.getInstance().setPageType(fragment, PT);
    }


    public static void setPageType(android.support.v4.app.Fragment fragment, String PT) {
        WmdaCore.getInstance().setPageType(fragment, PT);
    }


    /**
     * Page attribute slots follow the same zero-based rule as user attributes: setPS1 sends slot 0
     * and setPS9 sends slot 8, scoped to the given Activity.
     */
    public static void setPS1(Activity activity, String PS1, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 0, PS1, value);
    }


    public static void setPS2(Activity activity, String PS2, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 1, PS2, value);
    }


    public static void setPS3(Activity activity, String PS3, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 2, PS3, value);
    }


    public static void setPS4(Activity activity, String PS4, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 3, PS4, value);
    }


    public static void setPS5(Activity activity, String PS5, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 4, PS5, value);
    }

    public static void setPS6(Activity activity, String PS6, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 5, PS6, value);
    }

    public static void setPS7(Activity activity, String PS7, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 6, PS7, value);
    }

    public static void setPS8(Activity activity, String PS8, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 7, PS8, value);
    }

    public static void setPS9(Activity activity, String PS9, String value) {
        WmdaCore.getInstance().setPageAttribute(activity, 8, PS9, value);
    }

    /**
     * The same nine slots, scoped to a framework Fragment.
     */
    public static void setPS1(Fragment fragment, String PS1, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 0, PS1, value);
    }

    public static void setPS2(Fragment fragment, String PS2, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 1, PS2, value);
    }

    public static void setPS3(Fragment fragment, String PS3, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 2, PS3, value);
    }

    public static void setPS4(Fragment fragment, String PS4, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 3, PS4, value);
    }

    public static void setPS5(Fragment fragment, String PS5, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 4, PS5, value);
    }

    public static void setPS6(Fragment fragment, String PS6, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 5, PS6, value);
    }

    public static void setPS7(Fragment fragment, String PS7, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 6, PS7, value);
    }

    public static void setPS8(Fragment fragment, String PS8, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 7, PS8, value);
    }

    public static void setPS9(Fragment fragment, String PS9, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 8, PS9, value);
    }

    /**
     * The same nine slots again, scoped to a support-library Fragment, so the three groups differ
     * only in the page object type.
     */
    public static void setPS1(android.support.v4.app.Fragment fragment, String PS1, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 0, PS1, value);
    }

    public static void setPS2(android.support.v4.app.Fragment fragment, String PS2, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 1, PS2, value);
    }

    public static void setPS3(android.support.v4.app.Fragment fragment, String PS3, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 2, PS3, value);
    }

    public static void setPS4(android.support.v4.app.Fragment fragment, String PS4, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 3, PS4, value);
    }

    public static void setPS5(android.support.v4.app.Fragment fragment, String PS5, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 4, PS5, value);
    }

    public static void setPS6(android.support.v4.app.Fragment fragment, String PS6, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 5, PS6, value);
    }

    public static void setPS7(android.support.v4.app.Fragment fragment, String PS7, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 6, PS7, value);
    }

    public static void setPS8(android.support.v4.app.Fragment fragment, String PS8, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 7, PS8, value);
    }

    public static void setPS9(android.support.v4.app.Fragment fragment, String PS9, String value) {
        WmdaCore.getInstance().setPageAttribute(fragment, 8, PS9, value);
    }

    /**
     * Single key/value form, while the next overload hands over a whole HashMap so that several
     * page variables can be set in one call.
     */
    public static void setPageVariable(android.support.v4.app.Fragment fragment, String key, String value) {
        WmdaCore.getInstance().setPageVariable(fragment, key, value);
    }

    public static void setPageVariable(android.support.v4.app.Fragment fragment, HashMap<String, String> variable) {
        WmdaCore.getInstance().setPageVariable(fragment, variable);
    }


    public static void setPageVariable(Fragment fragment, String key, String value) {
        WmdaCore.getInstance().setPageVariable(fragment, key, value);
    }


    public static void setPageVariable(Fragment fragment, HashMap<String, String> variable) {
        WmdaCore.getInstance().setPageVariable(fragment, variable);
    }


    /**
     * Activity forms of the same pair, and all six setPageVariable overloads pass the key, value
     * or map on as given.
     */
    public static void setPageVariable(Activity activity, String key, String value) {
        WmdaCore.getInstance().setPageVariable(activity, key, value);
    }


    public static void setPageVariable(Activity activity, HashMap<String, String> variable) {
        WmdaCore.getInstance().setPageVariable(activity, variable);
    }


    /**
     * Binds a long view id to a View, the only setter in this class keyed by a plain View rather
     * than a page.
     */
    public static void setViewID(View container, long VI) {
        WmdaCore.getInstance().setViewID(container, VI);
    }


    /**
     * The int category id is turned into its decimal string before forwarding, so CateID 42
     * reaches the core as "42" and a negative id keeps its minus sign.
     */
    public static void setCateID(View container, int CateID, String cateName) {
        WmdaCore.getInstance().setCateId(container, String.valueOf(CateID), cateName);
    }


    public static void setCateID(Activity activity, int CateID, String cateName) {
        WmdaCore.getInstance().setCateId(activity, String.valueOf(CateID), cateName);
    }


    public static void setCateID(Fragment fragment, int CateID, String cateName) {
        WmdaCore.getInstance().setCateId(fragment, String.valueOf(CateID), cateName);
    }


    public static void setCateID(android.support.v4.app.Fragment fragment, int CateID, String cateName) {
        WmdaCore.getInstance().setCateId(fragment, String.valueOf(CateID), cateName);
    }


    /**
     * With no page and no category, both category fields go to the core as empty strings, and the
     * boolean is whatever the core returns.
     */
    public static boolean trackEvent(long actionID, Map<String, String> variableMap) {
        return WmdaCore.getInstance().trackEvent(actionID, "", "", variableMap);
    }


    /**
     * A non-null Activity is identified to the core by its hashCode, which selects the longer core
     * overload; a null Activity falls back to the page-less call, so passing null equals
     * trackEvent(actionID, variableMap).
     */
    public static boolean trackEvent(Activity activity, long actionID, Map<String, String> variableMap) {
        if (activity != null) {
            return WmdaCore.getInstance().trackEvent(activity.hashCode(), actionID, "", "", variableMap);
        } else {
            return WmdaCore.getInstance().trackEvent(actionID, "", "", variableMap);
        }
    }


    /**
     * Same split as the Activity form: the framework Fragment's hashCode when it is present,
     * otherwise the page-less call.
     */
    public static boolean trackEvent(Fragment fragment, long actionID, Map<String, String> variableMap) {
        if (fragment != null) {
            return WmdaCore.getInstance().trackEvent(fragment.hashCode(), actionID, "", "", variableMap);
        } else {
            return WmdaCore.getInstance().trackEvent(actionID, "", "", variableMap);
        }
    }


    /**
     * Support-library variant of the same null fallback.
     */
    public static boolean trackEvent(android.support.v4.app.Fragment fragment, long actionID, Map<String, String> variableMap) {
        if (fragment != null) {
            return WmdaCore.getInstance().trackEvent(fragment.hashCode(), actionID, "", "", variableMap);
        } else {
            return WmdaCore.getInstance().trackEvent(actionID, "", "", variableMap);
        }
    }


    /**
     * Category forms convert CateID with String.valueOf, so trackEvent(7, 3, "Books", map) sends
     * "3" and "Books" where the plain forms send two empty strings.
     */
    public static boolean trackEvent(long actionID, int CateID, String CateName, Map<String, String> variableMap) {
        return WmdaCore.getInstance().trackEvent(actionID, String.valueOf(CateID), CateName, variableMap);
    }


    /**
     * Combines both rules: the page hashCode when the Activity is non-null, the category text in
     * every case, and the page-less category call when the Activity is null.
     */
    public static boolean trackEvent(Activity activity, long actionID, int CateID, String CateName, Map<String, String> variableMap) {
        if (activity != null) {
            return WmdaCore.getInstance().trackEvent(activity.hashCode(), actionID, String.valueOf(CateID), CateName, variableMap);
        } else {
            return WmdaCore.getInstance().trackEvent(actionID, String.valueOf(CateID), CateName, variableMap);
        }
    }


    /**
     * The two fragment forms of the category call follow the same null fallback.
     */
    public static boolean trackEvent(android.support.v4.app.Fragment fragment, long actionID, int CateID, String CateName, Map<String, String> variableMap) {
        if (fragment != null) {
            return WmdaCore.getInstance().trackEvent(fragment.hashCode(), actionID, String.valueOf(CateID), CateName, variableMap);
        } else {
            return WmdaCore.getInstance().trackEvent(actionID, String.valueOf(CateID), CateName, variableMap);
        }
    }


    public static boolean trackEvent(Fragment fragment, long actionID, int CateID, String CateName, Map<String, String> variableMap) {
        if (fragment != null) {
            return WmdaCore.getInstance().trackEvent(fragment.hashCode(), actionID, String.valueOf(CateID), CateName, variableMap);
        } else {
            return WmdaCore.getInstance().trackEvent(actionID, String.valueOf(CateID), CateName, variableMap);
        }
    }




    /**
     * Passes the view on as is, with no null or attachment check in this facade.
     */
    public static void trackBanner(View view) {
        WmdaCore.getInstance().trackBanner(view);
    }


    public static void ignoreView(View view) {
        WmdaCore.getInstance().ignoreView(view);
    }


    public static void enableAutoTrackFragment(boolean enable) {
        WmdaCore.getInstance().enableAutoTrackFragment(enable);
    }

    /**
     * Both arguments are typed Object, so any page or fragment type compiles here and type checks
     * are left to the core.
     */
    public static void trackFragment(Object top, Object fragment) {
        WmdaCore.getInstance().trackFragment(top, fragment);
    }

    public static void enableShowCirclableView(boolean enable) {
        WmdaCore.getInstance().enableShowCirclableView(enable);
    }

    /**
     * The list is forwarded as given, so later changes the caller makes to it may or may not be
     * seen depending on the core.
     */
    public static void setAutoTrackFragmentWhiteList(List<String> whiteList) {
        WmdaCore.getInstance().setAutoTrackFragmentWhiteList(whiteList);
    }

    /**
     * Forwards the WebView, and nothing in this class attaches to it directly.
     */
    public static void traceWebView(WebView webView) {
        WmdaCore.getInstance().traceWebView(webView);
    }

    /**
     * 获取当前版本信息
     */
    public static String getWMDADesc() {
        // Returns a fixed literal, so it needs no init and reads nothing from the core or the
        // config.
        return "version:1.2.0 build time:2019-03-19 16:14";
    }
}
