/*
 * Tracks which activity or fragment is the current page and turns lifecycle callbacks into page
 * events. Create and destroy callbacks register and remove a page id in PageRegistry, keyed by the
 * object's hashCode. Resume and user-visible callbacks record the page in pageName, pageHashCode
 * and a weak fragment or activity reference, build a FragmentEvent from the registry, and post it
 * to EventManager with a 200 ms delay. When handleActivityPageEvent or handleFragmentPageEvent
 * receives an event, it is forwarded to WmdaCore only if pageName still matches; pause callbacks
 * clear that state, so a page paused before its event is handled produces nothing. Every callback
 * does nothing while ConfigManager reports the configuration as incomplete.
 */
package com.dortefen.wmda.autobury;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.wmda.autobury.model.FragmentEvent;
import com.dortefen.wmda.core.PageRegistry;
import com.dortefen.wmda.core.WmdaCore;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.util.WmdaUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class PageManager {

    /**
     * The single shared instance; it is volatile so that the double-checked creation in
     * getInstance publishes a fully built object to other threads.
     */
    private static volatile PageManager instance;
    /**
     * Weak references let the tracker hold the current fragment and activity without keeping them
     * from being garbage collected; both start as empty references rather than null, so get()
     * returns null until one is set.
     */
    private WeakReference fragmentRef = new WeakReference(null);
    private WeakReference activityRef = new WeakReference(null);

    /**
     * Name of the page last resumed or made visible; null only before the first reset, then the
     * empty string whenever no page is current. dispatchPageEvent compares each event's page name
     * against it.
     */
    private volatile String pageName = null;
    /**
     * Page id of the fragment last cleared through resetCurrentFragment, returned by getPageId; it
     * stays null until such a reset happens.
     */
    private volatile String pageId;
    /**
     * hashCode of the current page, or -1 when no page is current.
     */
    private volatile int pageHashCode = -1;

    private PageManager() {
    }

    /**
     * Creates the singleton lazily; the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts message 17 with the given page id; a null or empty id is ignored, and any exception is
     * logged rather than thrown.
     */
    protected void onAppToHome(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            EventManager.getInstance().postMessage(17, pageId);
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onAppToHome error: ", e);
        }
    }
    
    /**
     * Gives a starting activity a fresh page id in PageRegistry, keyed by activity.hashCode();
     * onActivityDestroy removes the same key later.
     */
    protected void recordActivityStart(Activity activity) {
        if (activity == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            PageRegistry.getInstance().registerPage(activity.hashCode(), WmdaUtils.generatePageId());
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onActivityResumed error: ", e);
        }
    }

    /**
     * Makes the activity the current page: it clears any current fragment first, then stores the
     * activity with its canonical class name and hashCode, and posts message 8 with the page event
     * after 200 ms.
     */
    protected void onActivityResumed(Activity activity) {
        if (activity == null) return;
        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            // Passing null skips the ownership check in resetCurrentFragment, so any fragment left
            // over from the previous page is cleared unconditionally.
            getInstance().resetCurrentFragment(null);
            getInstance().setCurrentActivity(activity);
            pageName = activity.getClass().getCanonicalName();
            pageHashCode = activity.hashCode();

            // A fragment hash of -1 tells buildPageEvent to look up the activity's own page id,
            // referrer, source and params.
            FragmentEvent event = buildPageEvent(activity.hashCode(), -1, activity.getClass().getCanonicalName(), String.valueOf(activity.getTitle()));
            EventManager.getInstance().postMessageDelayed(8, event, 200L);
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onActivityResumed error: ", e);
        }
    }

    /**
     * Forwards an activity page event through the current-page check in dispatchPageEvent; a null
     * event is dropped.
     */
    protected void handleActivityPageEvent(FragmentEvent event) {
        if (event == null) return;
        try {
            dispatchPageEvent(event);
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "handleActivityPageEvent error: ", e);
        }
    }

    /**
     * True when the activity's intent carries the boolean extra written by markActivityIntent;
     * activity must not be null.
     */
    protected boolean isActivityFromPageJump(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().getBooleanExtra("58585805", false);
    }

    protected String getPageId() {
        return pageId;
    }

    /**
     * Clears the current page name and activity reference, so a delayed event with a non-empty
     * page name no longer matches in dispatchPageEvent; the activity argument is only checked for
     * null.
     */
    protected void onActivityPaused(Activity activity) {
        if (activity == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            pageName = "";
            pageHashCode = -1;
            if (null != activityRef) {
                activityRef.clear();
            }

        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onActivityPaused error: ", e);
        }
    }

    /**
     * Removes the activity's page id from PageRegistry, using the same hashCode key that
     * recordActivityStart registered, and logs how long the removal took.
     */
    protected void onActivityDestroy(Activity activity) {
        if (activity == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            long startTime = WmdaUtils.now();
            PageRegistry.getInstance().unregisterPage(activity.hashCode());
            WmdaUtils.logTimeCost("PageManager", "onActivityDestroy", startTime);
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onActivityDestroy error: ", e);
        }
    }

    /**
     * Registers a new page id for a platform fragment, keyed by its hashCode, in the same way
     * recordActivityStart does for activities.
     */
    protected void onFragmentCreated(Fragment fragment) {
        if (fragment == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            PageRegistry.getInstance().registerPage(fragment.hashCode(), WmdaUtils.generatePageId());
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onFragmentCreated error: ", e);
        }
    }

    /**
     * Performs the same registration as onFragmentCreated, for support-library fragments.
     */
    protected void onSupportFragmentCreated(android.support.v4.app.Fragment fragment) {
        if (fragment == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            PageRegistry.getInstance().registerPage(fragment.hashCode(), WmdaUtils.generatePageId());
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onSupportFragmentCreated error: ", e);
        }
    }


    /**
     * Makes a support fragment the current page when it is tracked and visible. It counts as
     * tracked when trackAllPages is on, when PageRegistry accepts the fragment for its activity,
     * or when its class name is a tracked page. Visibility requires its own user-visible hint and
     * those of its ancestors. The fragment's name, hashCode and weak reference then replace the
     * current page, and message 2 is posted after 200 ms.
     */
    protected void onSupportFragmentResumed(android.support.v4.app.Fragment fragment) {
        if (fragment == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            String fragmentName = fragment.getClass().getCanonicalName();
            if (WmdaUtils.trackAllPages || PageRegistry.getInstance().isTrackedFragment(fragment.getActivity(), fragment) || PageRegistry.getInstance().isTrackedPage(fragmentName)) {
                if (isSupportFragmentVisible(fragment, true)) {
                    pageName = fragmentName;
                    pageHashCode = fragment.hashCode();
                    fragmentRef = new WeakReference(fragment);
                    // The event label is the host activity's title, so a fragment reports its
                    // activity's label.
                    FragmentEvent event = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                    EventManager.getInstance().postMessageDelayed(2, event, 200L);
                }
            }
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onFragmentResumed error: ", e);
        } catch (NoClassDefFoundError e) {
            WmdaUtils.logError("PageManager", "onFragmentResumed NoClassDefFoundError error: ", e);
        }
    }

    /**
     * Platform-fragment counterpart of onSupportFragmentResumed that posts message 1; it does
     * nothing below API 14.
     */
    protected void onFragmentResumed(Fragment fragment) {
        if (fragment == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                if (!ConfigManager.getInstance().isComplete()) {
                    WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }

                String fragmentName = fragment.getClass().getCanonicalName();
                if (WmdaUtils.trackAllPages || PageRegistry.getInstance().isTrackedFragment(fragment.getActivity(), fragment) || PageRegistry.getInstance().isTrackedPage(fragmentName)) {
                    if (isFragmentVisible(fragment, true)) {
                        pageName = fragmentName;
                        pageHashCode = fragment.hashCode();
                        fragmentRef = new WeakReference(fragment);
                        FragmentEvent event = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                        EventManager.getInstance().postMessageDelayed(1, event, 200L);
                    }
                }
            } catch (Exception e) {
                WmdaUtils.logError("PageManager", "onFragmentResumed error: ", e);
            } catch (NoClassDefFoundError e) {
                WmdaUtils.logError("PageManager", "onFragmentResumed NoClassDefFoundError error: ", e);
            }
        }
    }

    /**
     * Forwards a fragment page event through dispatchPageEvent; a null event is dropped.
     */
    protected void handleFragmentPageEvent(FragmentEvent event) {
        if (event == null) return;
        try {
            dispatchPageEvent(event);
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "handleFragmentPageEvent error: ", e);
        }
    }

    // Only sends the event if it still belongs to the current page
    private void dispatchPageEvent(FragmentEvent event) {
        // Example: resuming activity A sets pageName to A's name and posts an event named A; if A
        // is paused before the event is handled, pageName is "" and the event is dropped. A null
        // pageName, which exists only before any reset, lets every event through.
        if (pageName != null && !pageName.equals(event.getPageName())) {
            return;
        }
        WmdaCore.getInstance().sendPageEvent(event, 0);
    }

    /**
     * Marks the host activity's intent, then clears the current page only if it is this fragment;
     * pausing a fragment that is not current leaves the state alone.
     */
    protected void onSupportFragmentPaused(android.support.v4.app.Fragment fragment) {
        if (fragment == null) {
            return;
        }

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            markActivityIntent(fragment.getActivity());
            resetCurrentFragment(fragment);
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onFragmentPaused error: ", e);
        }
    }

    /**
     * Platform-fragment version of onSupportFragmentPaused; it is skipped below API 14.
     */
    protected void onFragmentPaused(Fragment fragment) {
        if (fragment == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                if (!ConfigManager.getInstance().isComplete()) {
                    WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }

                markActivityIntent(fragment.getActivity());
                resetCurrentFragment(fragment);
            } catch (Exception e) {
                WmdaUtils.logError("PageManager", "onFragmentPaused error: ", e);
            }
        }
    }

    /**
     * Removes the support fragment's page id from PageRegistry, using the same hashCode key that
     * was used at creation.
     */
    protected void onSupportFragmentDestroy(android.support.v4.app.Fragment fragment) {
        if (fragment == null) return;

        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            PageRegistry.getInstance().unregisterPage(fragment.hashCode());
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onFragmentDestroy error: ", e);
        }
    }


    /**
     * Platform-fragment version of onSupportFragmentDestroy; it is skipped below API 14.
     */
    protected void onFragmentDestroy(Fragment fragment) {
        if (fragment == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                if (!ConfigManager.getInstance().isComplete()) {
                    WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }

                PageRegistry.getInstance().unregisterPage(fragment.hashCode());
            } catch (Exception e) {
                WmdaUtils.logError("PageManager", "onFragmentDestroy error: ", e);
            }
        }
    }

    /**
     * Sets the boolean extra that isActivityFromPageJump reads from the activity's intent; a null
     * activity is ignored.
     */
    private void markActivityIntent(Activity activity) {
        if (activity != null) {
            Intent i = activity.getIntent();
            if (i == null) {
                i = new Intent();
            }
            i.putExtra("58585805", true);
        }
    }

    /**
     * Handles a change of the user-visible hint. The fragment must be tracked, resumed and visible
     * by id, hidden state and ancestry; the hint check is skipped because visible is the new hint.
     * When visible, the fragment becomes the current page and message 5 is posted after 200 ms;
     * otherwise it is cleared if it was current. The same visible value is then passed to each
     * child, which applies these checks itself.
     */
    protected void onSupportFragmentUserVisible(android.support.v4.app.Fragment fragment, boolean visible) {
        if (fragment == null) return;
        try {
            if (!ConfigManager.getInstance().isComplete()) {
                WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                return;
            }

            String fragmentName = fragment.getClass().getCanonicalName();
            if (WmdaUtils.trackAllPages || PageRegistry.getInstance().isTrackedFragment(fragment.getActivity(), fragment) || PageRegistry.getInstance().isTrackedPage(fragmentName)) {
                if (fragment.isResumed() && isSupportFragmentVisible(fragment, false)) {
                    if (visible) {
                        pageName = fragmentName;
                        pageHashCode = fragment.hashCode();
                        fragmentRef = new WeakReference(fragment);
                        FragmentEvent event = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                        EventManager.getInstance().postMessageDelayed(5, event, 200L);
                    } else {
                        resetCurrentFragment(fragment);
                    }

                    // The list may be null or may hold null entries; a null child returns at the
                    // top of the recursive call.
                    List<android.support.v4.app.Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
                    if (childFragments != null) {
                        for (android.support.v4.app.Fragment childFragment : childFragments) {
                            onSupportFragmentUserVisible(childFragment, visible);
                        }
                    }
                }
            }
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "onFragmentUserVisible error: ", e);
        }
    }

    /**
     * Platform-fragment version of onSupportFragmentUserVisible that posts message 6; nothing
     * happens below API 14, and child fragments are found only from API 17 on, through
     * getChildFragments.
     */
    protected void onFragmentUserVisible(Fragment fragment, boolean visible) {
        if (fragment == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                if (!ConfigManager.getInstance().isComplete()) {
                    WmdaUtils.logDebug("PageManager", "采集开关关闭，此次不做处理");
                    return;
                }

                String fragmentName = fragment.getClass().getCanonicalName();
                if (WmdaUtils.trackAllPages || PageRegistry.getInstance().isTrackedFragment(fragment.getActivity(), fragment) || PageRegistry.getInstance().isTrackedPage(fragmentName)) {
                    if (fragment.isResumed() && isFragmentVisible(fragment, false)) {
                        if (visible) {
                            pageName = fragmentName;
                            pageHashCode = fragment.hashCode();
                            fragmentRef = new WeakReference(fragment);
                            FragmentEvent event = buildPageEvent(fragment.getActivity().hashCode(), fragment.hashCode(), fragmentName, String.valueOf(fragment.getActivity().getTitle()));
                            EventManager.getInstance().postMessageDelayed(6, event, 200L);
                        } else {
                            resetCurrentFragment(fragment);
                        }

                        List<Fragment> childFragments = getChildFragments(fragment);
                        if (childFragments != null) {
                            for (Fragment childFragment : childFragments) {
                                onFragmentUserVisible(childFragment, visible);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                WmdaUtils.logError("PageManager", "onFragmentUserVisible error: ", e);
            }
        }
    }

    /**
     * Clears the current page. Given a fragment, it acts only if that fragment is the current one,
     * and first copies its page id from PageRegistry into pageId; given null, it clears
     * unconditionally. Example: F1 and then F2 are resumed, and F1 is paused later; fragmentRef
     * holds F2, so F1's pause changes nothing.
     */
    public void resetCurrentFragment(Object fragment) {
        if (fragment != null && (fragmentRef == null || fragmentRef.get() != fragment)) {
            return;

        }

        if (fragment != null) {
            pageId = PageRegistry.getInstance().getPageId(fragment.hashCode());
        }

        pageName = "";
        pageHashCode = -1;
        fragmentRef.clear();
    }


    /**
     * Returns the current fragment's hashCode only while that fragment is alive and hosted by the
     * current activity, otherwise -1.
     */
    public int getCurrentFragmentHashCode() {
        try {
            if (fragmentRef != null && isBelongCurrentActivity(fragmentRef.get())) {
                return fragmentRef.get().hashCode();
            } else {
                return -1;
            }

        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "getCurrentFragmentHashCode error: ", e);
        }
        return -1;
    }

    /**
     * Returns the current activity's hashCode, or -1 once onActivityPaused has cleared the
     * reference or the activity has been collected.
     */
    public int getCurrentActivityHashCode() {
        try {
            if (activityRef != null && activityRef.get() != null) {
                return activityRef.get().hashCode();
            } else {
                return -1;
            }

        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "getCurrentActivityHashCode error: ", e);
        }
        return -1;
    }

    /**
     * Prefers the current fragment's class name when that fragment belongs to the current
     * activity, falls back to the activity's class name, and returns null when neither is
     * available.
     */
    public String getCurrentPageName() {
        try {
            if (fragmentRef != null && isBelongCurrentActivity(fragmentRef.get())) {
                return fragmentRef.get().getClass().getCanonicalName();
            } else if (activityRef != null && activityRef.get() != null) {
                return activityRef.get().getClass().getCanonicalName();
            }

        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "getCurrentPageName error: ", e);
        }

        return null;
    }

    /**
     * Replaces the reference rather than reusing it, so the previous activity is no longer
     * reachable through this field.
     */
    public void setCurrentActivity(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    /**
     * A fragment belongs to the current activity when its getActivity() is that same object.
     * Support fragments are tested first through ViewClassUtil.isFragment, which avoids touching
     * the support class when it is absent; platform fragments are tested only above API 14. Any
     * failure, including a missing class, yields false.
     */
    private boolean isBelongCurrentActivity(Object fragment) {
        if (fragment == null) return false;

        try {
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                if (ViewClassUtil.isFragment(fragment)) {
                    android.support.v4.app.Fragment supportFragment = (android.support.v4.app.Fragment) fragment;
                    if (supportFragment.getActivity() == activity) {
                        return true;
                    }
                } else if (Build.VERSION.SDK_INT > 14 && fragment instanceof Fragment) {
                    Fragment f2 = (Fragment) fragment;
                    if (f2.getActivity() == activity) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            WmdaUtils.logError("PageManager", "isBelongCurrentActivity error: ", e);
        } catch (NoClassDefFoundError e) {
            WmdaUtils.logError("PageManager", "isBelongCurrentActivity NoClassDefFoundError: ", e);
        }
        return false;
    }

    /**
     * Decides visibility for a support fragment. With parent true, the user-visible hint must be
     * set; an id of 0 or a hidden fragment counts as invisible. Ancestors are then checked
     * recursively with the same parent flag, so a single invisible ancestor makes the whole chain
     * invisible.
     */
    private boolean isSupportFragmentVisible(android.support.v4.app.Fragment fragment, boolean parent) {
        if (fragment == null) {
            WmdaUtils.logDebug("PageManager", "fragment invisible");
            return false;
        }

        if (parent) {
            if (!fragment.getUserVisibleHint()) {
                WmdaUtils.logDebug("PageManager", "fragment invisible");
                return false;
            }
        }

        if (fragment.getId() == 0 || fragment.isHidden()) {
            WmdaUtils.logDebug("PageManager", "fragment invisible, getId: " + fragment.getId() + " ,hidden:" + fragment.isHidden());
            return false;
        }

        boolean visibility = true;
        android.support.v4.app.Fragment parentFragmnet = fragment.getParentFragment();
        if (parentFragmnet != null) {
            visibility = isSupportFragmentVisible(parentFragmnet, parent);
        }

        WmdaUtils.logDebug("PageManager", "fragment is visible: " + visibility);
        return visibility;
    }

    /**
     * Platform-fragment version of isSupportFragmentVisible; the user-visible hint is checked only
     * above API 14.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean isFragmentVisible(Fragment fragment, boolean parent) {
        if (fragment == null) {
            WmdaUtils.logDebug("PageManager", "fragment invisible");
            return false;
        }
        if (parent) {
            if (Build.VERSION.SDK_INT > 14 && !fragment.getUserVisibleHint()) {
                WmdaUtils.logDebug("PageManager", "fragment invisible");
                WmdaUtils.logDebug("PageManager", "fragment is visible: " + false);
                return false;
            }
        }
        if (fragment.getId() == 0 || fragment.isHidden()) {
            WmdaUtils.logDebug("PageManager", "fragment invisible, getId: " + fragment.getId() + "hidden: " + fragment.isHidden());
            return false;
        }

        // Nested fragments are only checked from API 17 on; below that the fragment counts as invisible
        boolean visibility = false;
        if (Build.VERSION.SDK_INT > 16) {
            visibility = true;
            Fragment parentFragmnet = fragment.getParentFragment();
            if (parentFragmnet != null) {
                visibility = isFragmentVisible(parentFragmnet, parent);
            }
        }
        WmdaUtils.logDebug("PageManager", "fragment is visible: " + visibility);
        return visibility;
    }

    /**
     * Lists child fragments by reading the child fragment manager's private mActive field through
     * reflection. It returns null below API 17 or when the field cannot be read, and callers treat
     * null as having no children.
     */
    private static List getChildFragments(Fragment f) {
        List childFragments = null;
        if (Build.VERSION.SDK_INT >= 17) {
            FragmentManager childFM = f.getChildFragmentManager();
            try {
                Field f2 = childFM.getClass().getDeclaredField("mActive");
                f2.setAccessible(true);
                childFragments = (List) f2.get(childFM);
            } catch (Exception e) {
                WmdaUtils.logError("PageManager", "getChildFragments error: ", e);
            }

        }
        return childFragments;
    }

    /**
     * Builds the event for the page identified by the hash codes. A fragmentHashCode of -1 means
     * an activity page, so the id, referrer, source and params are looked up by the activity's
     * hash; otherwise they are looked up by the fragment's hash. Example: (111, -1) reads the
     * registry entries for 111, while (111, 222) reads them for 222 and the page path for both.
     */
    private FragmentEvent buildPageEvent(int activityHashCode, int fragmentHashCode, String pageName, String pageLabel) {
        int targetHashCode;
        if (fragmentHashCode == -1) {
            targetHashCode = activityHashCode;
        } else {
            targetHashCode = fragmentHashCode;
        }
        String pageId = PageRegistry.getInstance().getPageId(targetHashCode);

        FragmentEvent event = new FragmentEvent(pageId, pageName, pageLabel);
        event.setReferrer(PageRegistry.getInstance().getReferrer(targetHashCode));
        event.setPagePath(PageRegistry.getInstance().getPagePath(activityHashCode, fragmentHashCode));
        event.setPageSource(PageRegistry.getInstance().getPageSource(targetHashCode));
        event.setPageParams(PageRegistry.getInstance().getPageParams(targetHashCode));

        return event;
    }

}
