/*
 * Connects the baseRes module to app start-up through the IApplication hooks, and its only work is
 * registering the shared ActivityLifecycler with the Application. Every other hook is left empty.
 */
package car.wuba.saas.baseRes.application;

import android.app.Application;
import android.content.res.Configuration;

import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.spi.IApplication;

/**
 * The baseRes module's share of the app start: it lets ActivityLifecycler follow the activities.
 */
public class BaseResApplication implements IApplication {

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void onMainProcessInit(Application application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycler.getInstance());
    }

    @Override
    public void onSubProcessInit(Application application) {
        // A sub-process has its own static ActivityLifecycler instance, so it registers here as
        // well and keeps a separate list of activities.
        application.registerActivityLifecycleCallbacks(ActivityLifecycler.getInstance());
    }

    @Override
    public void onSubThreadInit(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onDestroy(Application application) {
    }
}
