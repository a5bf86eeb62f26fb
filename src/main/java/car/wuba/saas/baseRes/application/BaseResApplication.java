package car.wuba.saas.baseRes.application;

import android.app.Application;
import android.content.res.Configuration;

import car.wuba.saas.baseRes.views.ActivityLifecycler;
import car.wuba.saas.spi.IApplication;

/**
 * The baseRes module's part of the app start: it lets ActivityLifecycler follow the activities.
 */
public class BaseResApplication implements IApplication {

    @Override
    public void attachBaseContext(Application app) {
    }

    @Override
    public void onMainProcessInit(Application app) {
        app.registerActivityLifecycleCallbacks(ActivityLifecycler.getInstance());
    }

    @Override
    public void onSubProcessInit(Application app) {
        app.registerActivityLifecycleCallbacks(ActivityLifecycler.getInstance());
    }

    @Override
    public void onSubThreadInit(Application app) {
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application app) {
    }

    @Override
    public void onTrimMemory(Application app, int level) {
    }

    @Override
    public void onDestroy(Application app) {
    }
}
