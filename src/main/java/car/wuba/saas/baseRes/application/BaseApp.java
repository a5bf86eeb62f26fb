/*
 * Application base that finds IApplication modules through ServiceLoader and forwards each
 * application lifecycle callback to every module. onCreate picks main-process or sub-process setup
 * by matching this process against the package name, and only the main process also starts
 * InitializeService. The constructor publishes the instance statically, so getInstance works even
 * before onCreate.
 */
package car.wuba.saas.baseRes.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import car.wuba.saas.spi.IApplication;
import com.dortefen.ercar.ApplicationLoader;

import java.util.ServiceLoader;

public class BaseApp extends Application {

    private static Application instance;

    /**
     * Field initializers run before the constructor body, so the loader is ready when
     * attachBaseContext iterates it.
     */
    ServiceLoader<IApplication> loader = ApplicationLoader.LOADER;

    public static boolean aHasKickOut = false;

    public static boolean isDebugPkg;

    public static boolean isLive = false;

    public static boolean isUpdateNotificated = false;  // 是否已经通知过更新

    public static Application getInstance() {
        return instance;
    }

    /** Hands the running Application to the modules when the app's Application is not a BaseApp. */
    public static void setInstance(Application application) {
        instance = application;
    }

    /**
     * Handler() binds to the Looper of the thread that constructs it, which for an Application is
     * the main thread.
     */
    public Handler mHandler = new Handler();

    public Handler getHandler() {
        return mHandler;
    }

    public BaseApp() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (isMainProcess()) {
            initWithMainProcess(loader);
        } else {
            initWithSubProcess(loader);
        }
    }

    protected void initWithMainProcess(ServiceLoader<IApplication> loader) {
        for (IApplication app : loader) {
            app.onMainProcessInit(this);
        }
        // Started only after every module has finished its main-process setup.
        InitializeService.start(this);
    }

    protected void initWithSubProcess(ServiceLoader<IApplication> loader) {
        for (IApplication app : loader) {
            app.onSubProcessInit(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Modules are called after super.attachBaseContext, so the base context is already set
        // when they run.
        for (IApplication app : loader) {
            app.attachBaseContext(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IApplication app : loader) {
            app.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IApplication app : loader) {
            app.onLowMemory(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IApplication app : loader) {
            app.onTrimMemory(this, level);
        }
    }

    /**
     * Application has no onDestroy callback, so this runs only when called explicitly.
     */
    public void onDestroy() {
        for (IApplication app : loader) {
            app.onDestroy(this);
        }
    }

    protected boolean isMainProcess() {
        int pid = android.os.Process.myPid();

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
            // A process counts as main only if its pid is ours and its name equals the package
            // name, ignoring case. A process named with a suffix such as ":push" after the package
            // name does not match.
            if (pi.pid == pid && pi.processName.equalsIgnoreCase(getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
