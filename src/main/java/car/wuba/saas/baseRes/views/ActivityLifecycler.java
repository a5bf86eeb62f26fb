package car.wuba.saas.baseRes.views;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities so that code without one at hand reaches the one in front. Registered with the
 * Application by BaseResApplication.
 */
public class ActivityLifecycler implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycler INSTANCE = new ActivityLifecycler();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityLifecycler getInstance() {
        return INSTANCE;
    }

    private ActivityLifecycler() {
    }

    /** The activity last created or resumed, while it is not destroyed; else null. */
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) current = new WeakReference<>(null);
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
