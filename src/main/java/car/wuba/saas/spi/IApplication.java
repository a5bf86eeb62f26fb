package car.wuba.saas.spi;

import android.app.Application;
import android.content.res.Configuration;

/**
 * A module's share of the application's lifecycle; the host finds the implementations through
 * java.util.ServiceLoader (META-INF/services/car.wuba.saas.spi.IApplication) and calls each in turn.
 */
public interface IApplication {

    void attachBaseContext(Application application);

    void onMainProcessInit(Application application);

    void onSubProcessInit(Application application);

    void onSubThreadInit(Application application);

    /**
     * newConfig is the configuration now in force.
     */
    void onConfigurationChanged(Application application, Configuration newConfig);

    void onLowMemory(Application application);

    /**
     * level is the value given to Application.onTrimMemory, one of the ComponentCallbacks2
     * TRIM_MEMORY levels.
     */
    void onTrimMemory(Application application, int level);

    void onDestroy(Application application);
}
