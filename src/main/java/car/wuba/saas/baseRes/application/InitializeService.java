/*
 * Hands each module loaded by BaseApp its onSubThreadInit call on the IntentService's worker
 * thread, and start(context) launches it.
 */
package car.wuba.saas.baseRes.application;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import car.wuba.saas.spi.IApplication;

/**
 * Runs the modules' onSubThreadInit off the main thread, after BaseApp's main-process init.
 */
public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, InitializeService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The cast holds only when the app's Application class is BaseApp or a subclass of it.
        BaseApp app = (BaseApp) getApplication();
        // Modules are called one after another, in the iteration order of app.loader.
        for (IApplication module : app.loader) {
            module.onSubThreadInit(app);
        }
    }
}
