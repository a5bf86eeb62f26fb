package car.wuba.saas.baseRes;

import android.app.Application;
import android.content.res.Configuration;

import car.wuba.saas.spi.IApplication;

import java.util.ArrayList;
import java.util.List;

/** A module found through META-INF/services (test resources) that notes each hook it gets, with its thread. */
public class RecordingModule implements IApplication {
    private static final List<String> CALLS = new ArrayList<>();
    private static final List<Application> APPS = new ArrayList<>();

    private static synchronized void note(Application app, String hook) {
        CALLS.add(hook + (android.os.Looper.getMainLooper().isCurrentThread() ? "" : "@worker"));
        APPS.add(app);
    }

    /** The hooks this application got, in order. */
    static synchronized List<String> callsFor(Application app) {
        List<String> calls = new ArrayList<>();
        for (int i = 0; i < APPS.size(); i++) {
            if (APPS.get(i) == app) {
                calls.add(CALLS.get(i));
            }
        }
        return calls;
    }

    @Override
    public void attachBaseContext(Application application) {
        note(application, "attach");
    }

    @Override
    public void onMainProcessInit(Application application) {
        note(application, "main");
    }

    @Override
    public void onSubProcessInit(Application application) {
        note(application, "sub");
    }

    @Override
    public void onSubThreadInit(Application application) {
        note(application, "subThread");
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        note(application, "config");
    }

    @Override
    public void onLowMemory(Application application) {
        note(application, "lowMemory");
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        note(application, "trim" + level);
    }

    @Override
    public void onDestroy(Application application) {
        note(application, "destroy");
    }
}
