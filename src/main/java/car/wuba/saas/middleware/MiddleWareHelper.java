package car.wuba.saas.middleware;

import android.content.Context;
import android.content.Intent;

import car.wuba.saas.middleware.actions.BasicAction;

import java.util.EnumMap;
import java.util.Map;

/**
 * Routes a screen result to the action of the page that started the screen under that request
 * code. Each kind of page's action registry registers how it finds its actions.
 */
public class MiddleWareHelper {

    /**
     * Finds the action a page (Context) created for a request code, or null.
     */
    public interface ActionFinder {
        BasicAction find(Context context, int requestCode);
    }

    /**
     * There is at most one finder per type; registering the same type again replaces the earlier
     * finder.
     */
    private final Map<WareType, ActionFinder> finders = new EnumMap<>(WareType.class);

    private MiddleWareHelper() {
    }

    /**
     * The holder class creates the single instance on first use, and class initialization makes
     * that thread-safe.
     */
    public static MiddleWareHelper getInstance() {
        return SingleTon.INSTANCE;
    }

    private static class SingleTon {
        private static final MiddleWareHelper INSTANCE = new MiddleWareHelper();
    }

    public synchronized void register(WareType type, ActionFinder finder) {
        finders.put(type, finder);
    }

    public void onActivityResult(Context context, WareType type, int requestCode, int resultCode, Intent data) {
        ActionFinder finder;
        synchronized (this) {
            // Only the lookup is locked; the finder and the action run outside the lock.
            finder = finders.get(type);
        }
        // With no finder or no matching action, the result is dropped without notice.
        BasicAction action = finder == null ? null : finder.find(context, requestCode);
        if (action != null) {
            action.onActivityResult(context, requestCode, resultCode, data);
        }
    }
}
