/*
 * Forwards activity creation, resume, pause and destruction to PageManager, and counts started
 * activities to notice when the app leaves the foreground. startedCount rises in onActivityStarted
 * and falls in onActivityStopped. When it reaches zero, onAppToHome is reported with the page id
 * that PageRegistry holds for the stopping activity's hashCode.
 */
package com.dortefen.wmda.autobury;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dortefen.wmda.core.PageRegistry;

/**
 * Feeds the activity lifecycle into PageManager; WmdaCore.init registers it on the Application.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities, changed only inside these callbacks.
     */
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PageManager.getInstance().recordActivityStart(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PageManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PageManager.getInstance().onActivityPaused(activity);
    }

    /**
     * The last started activity stopping, unless it is being recreated for a configuration change,
     * means the app went to the background.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // For example: A starts (1), B starts (2), A stops (1), B stops (0), and only then is the
        // app reported home. Resetting to 0 keeps a stop without a counted start from driving the
        // count negative.
        if (--startedCount <= 0) {
            startedCount = 0;
            if (!activity.isChangingConfigurations()) {
                PageManager.getInstance().onAppToHome(PageRegistry.getInstance().getPageId(activity.hashCode()));
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PageManager.getInstance().onActivityDestroy(activity);
    }
}
