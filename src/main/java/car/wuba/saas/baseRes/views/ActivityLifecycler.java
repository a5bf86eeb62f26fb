package car.wuba.saas.baseRes.views;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities so code without an Activity at hand can reach the one in front.
 * Registered with the Application by BaseResApplication.
 */
public class ActivityLifecycler implements Application.ActivityLifecycleCallbacks {
    /**
     * Each process has its own instance; the list is guarded by this object's lock.
     */
    private static final ActivityLifecycler INSTANCE = new ActivityLifecycler();

    /** Live activities, the one in front last. */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityLifecycler getInstance() {
        return INSTANCE;
    }

    private ActivityLifecycler() {
    }

    /**
     * The activity last created or resumed that is not destroyed yet, or null.
     */
    public synchronized Activity getCurrentActivity() {
        // The walk goes from the back so the newest live activity wins. Collected entries are
        // skipped here and cleared later by remove.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /**
     * This also drops entries whose activity was collected. Walking backwards means removing index
     * i shifts no entry still to be seen.
     */
    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    /**
     * Removing first keeps each activity in the list only once, and resuming an older one moves it
     * to the end. The lock is reentrant, so calling remove inside is fine.
     */
    private synchronized void bringToFront(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        bringToFront(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        bringToFront(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
