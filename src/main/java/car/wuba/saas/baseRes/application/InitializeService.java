package car.wuba.saas.baseRes.application;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import car.wuba.saas.spi.IApplication;

import com.dortefen.ercar.ApplicationLoader;

/** Runs each module's onSubThreadInit off the main thread, once the main process has started them. */
public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, InitializeService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        for (IApplication app : ApplicationLoader.Companion.getLOADER()) {
            app.onSubThreadInit((Application) getApplicationContext());
        }
    }
}
