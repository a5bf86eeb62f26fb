/*
 * Plugs the login module into the host application's lifecycle hooks. Every hook is empty except
 * onDestroy, which hands teardown to the shared LoginManager.
 */
package car.wuba.saas.login;

import android.app.Application;
import android.content.res.Configuration;

import car.wuba.saas.spi.IApplication;

public class LoginApplication implements IApplication {
    @Override
    public void attachBaseContext(Application app) {

    }

    @Override
    public void onLowMemory(Application app) {

    }

    @Override
    public void onTrimMemory(Application app, int level) {

    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void onMainProcessInit(Application app) {

    }

    @Override
    public void onSubThreadInit(Application app) {

    }

    @Override
    public void onSubProcessInit(Application app) {

    }

    @Override
    public void onDestroy(Application baseContext) {
        // Drops the stored login and bind-phone callbacks and unregisters the internal SDK
        // callback.
        LoginManager.getInstance().onDestroy();
    }
}
