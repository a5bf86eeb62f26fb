package car.wuba.saas.hybrid.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.MiddleWareHelper;
import car.wuba.saas.middleware.WareType;
import car.wuba.saas.middleware.actions.BasicAction;
import car.wuba.saas.middleware.annomation.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registry of hybrid action classes by annotation key, with the instances made for each Context
 * (page host) and an index of those instances by request code for routing screen results.
 */
public class HBActionManager {

    private static final String TAG = "HBActionManager";

    /**
     * One class per key; a later registration under the same key replaces it.
     */
    private final HashMap<String, Class<? extends HBAction>> mHBActionsClassMap = new HashMap<>();
    /**
     * Weak keys: a finished page host drops its action instances with it.
     */
    private final Map<Context, HashMap<String, HBAction>> mHBActionsImpMapMap = new WeakHashMap<>();
    /**
     * Request code to action per Context; weak keys, like the map above.
     */
    private final Map<Context, HashMap<Integer, HBAction>> mHBActionsForResultImpMapMap = new WeakHashMap<>();

    private HBActionManager() {
        // Runs once, on the first getInstance; lets the middleware route a screen result to the
        // action created for that Context and request code.
        MiddleWareHelper.getInstance().register(WareType._HYBRID, new MiddleWareHelper.ActionFinder() {
            @Override
            public BasicAction find(Context context, int requestCode) {
                return getHBActionImpByCode(context, requestCode);
            }
        });
    }

    public static HBActionManager getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * The holder class makes the instance on the first getInstance; class initialisation makes
     * that thread-safe.
     */
    private static class SingleTon {
        private static final HBActionManager INSTANCE = new HBActionManager();
    }

    /**
     * Classes without an annotated key are skipped; a repeated key replaces the earlier class.
     */
    public synchronized HBActionManager addHBActionClass(Class<? extends HBAction> hbAction) {
        Action action = hbAction.getAnnotation(Action.class);
        // A key of "undefined" counts as no key.
        if (action != null && !"undefined".equals(action.key())) {
            mHBActionsClassMap.put(action.key(), hbAction);
        }
        return this;
    }

    /**
     * The instance for this Context, created on first use with the class's public no-argument
     * constructor; null when no class is registered for the key or it cannot be created.
     */
    public synchronized HBAction getHBActionImpByKey(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        HashMap<String, HBAction> actions = mHBActionsImpMapMap.get(context);
        HBAction hbAction = actions == null ? null : actions.get(key);
        if (hbAction != null) {
            return hbAction;
        }
        Class<? extends HBAction> hbActionClass = mHBActionsClassMap.get(key);
        if (hbActionClass == null) {
            return null;
        }
        try {
            // On failure the error is logged and nothing is stored, so the next call tries again.
            hbAction = hbActionClass.getConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + hbActionClass.getName(), e);
            return null;
        }
        if (actions == null) {
            actions = new HashMap<>();
            mHBActionsImpMapMap.put(context, actions);
        }
        actions.put(key, hbAction);
        // -1 means the action takes no screen results; two actions of one Context with the same
        // code leave the later one indexed.
        if (hbAction.requestCode() != -1) {
            HashMap<Integer, HBAction> forResult = mHBActionsForResultImpMapMap.get(context);
            if (forResult == null) {
                forResult = new HashMap<>();
                mHBActionsForResultImpMapMap.put(context, forResult);
            }
            forResult.put(hbAction.requestCode(), hbAction);
        }
        return hbAction;
    }

    /**
     * The actions created so far for this Context.
     */
    public synchronized List<HBAction> getHBActionImps(Context context) {
        HashMap<String, HBAction> actions = mHBActionsImpMapMap.get(context);
        // A copy, so the caller can iterate while actions are added.
        return actions == null ? new ArrayList<HBAction>() : new ArrayList<>(actions.values());
    }

    /**
     * Only finds actions already created for the same Context by {@link #getHBActionImpByKey}.
     */
    public synchronized HBAction getHBActionImpByCode(Context context, int requestCode) {
        // Negative codes never match.
        if (requestCode < 0) {
            return null;
        }
        HashMap<Integer, HBAction> forResult = mHBActionsForResultImpMapMap.get(context);
        return forResult == null ? null : forResult.get(requestCode);
    }
}
