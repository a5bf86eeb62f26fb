/*
 * Module startup hook in which only main-process initialisation does any work: it stores the
 * Application in a static field and registers services. Every other lifecycle callback is empty.
 */
package car.wuba.saas.media;

import android.app.Application;
import android.content.res.Configuration;

import car.wuba.saas.media.router.ServiceRegister;
import car.wuba.saas.spi.IApplication;

public class MediaLibApplication implements IApplication {
  /**
   * Stays null until onMainProcessInit runs, and is never set in sub processes.
   */
  public static Application mApp;

  @Override public void attachBaseContext(Application app) {

  }

  @Override public void onMainProcessInit(Application app) {
    mApp = app;
    // The Application is stored before services are registered.
    ServiceRegister.init();
  }

  @Override public void onSubProcessInit(Application app) {

  }

  @Override public void onLowMemory(Application app) {

  }

  @Override public void onTrimMemory(Application app, int level) {

  }

  @Override public void onSubThreadInit(Application app) {

  }

  @Override public void onConfigurationChanged(Application app,
      Configuration newConfig) {

  }

  @Override public void onDestroy(Application app) {

  }
}
