/*
 * Keeps a registry of action classes keyed by their annotation key and creates one instance per
 * key for each Context the first time it is looked up. Each new instance is cached twice for its
 * Context: under its own actionKey(), and, when requestCode() is not -1, under that request code,
 * so a later lookup by code returns the same object. A class must be registered through
 * addRNActionClass before getRNActionImpByKey can create it. clearActions drops one Context's
 * instances but keeps the registered classes, while clearAllActions drops both.
 */
package car.wuba.saas.rn.rn_action;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.middleware.annomation.Action;

import java.util.HashMap;

public class RNActionManager<T extends RNAction> {

    /**
     * Maps the key from the class's Action annotation to the class, and it is filled only by
     * addRNActionClass.
     */
    private HashMap<String, Class<T>> mRNActionsClassMap = new HashMap<String, Class<T>>();
    /**
     * Maps each Context to its instances keyed by actionKey(), and holds that Context until
     * clearActions or clearAllActions removes it.
     */
    private HashMap<Context, HashMap<String, T>> mRNActionsImpMapMap = new HashMap<>();
    /**
     * Maps each Context to the instances whose requestCode() is not -1, keyed by that code.
     */
    private HashMap<Context, HashMap<Integer, T>> mRNActionsForResultImpMapMap = new HashMap<>();

    private RNActionManager() {
    }

    /**
     * Classes with no Action annotation, or whose key is "undefined", are skipped without error.
     * Registering a second class under the same key replaces the first.
     */
    public RNActionManager addRNActionClass(Class<T> rnAction) {
        String path = getPathFromAnnotation(rnAction);
        if (path != null) {
            mRNActionsClassMap.put(path, rnAction);
        }
        return this;
    }

    public T getRNActionImpByKey(Context context, String eventName) {
        try {
            if (TextUtils.isEmpty(eventName)) {
                return null;
            }
            // The cache is read by eventName but written below under actionKey(), so an instance
            // is reused only when its actionKey() equals the event name it was created for.
            T rnAction = getActionImpByKey(context, eventName);
            if (rnAction != null) {
                return rnAction;
            }
            Class<T> rnActionClass = mRNActionsClassMap.get(eventName);
            if (rnActionClass != null) {
                // Needs a public no-argument constructor; any reflection failure lands in the
                // catch below, and the method returns null.
                rnAction = rnActionClass.getConstructor().newInstance();
                if (rnAction != null) {
                    putAction(context, rnAction.actionKey(), rnAction);
                    // A request code of -1 means the action takes no result, so it is cached only
                    // by key.
                    if(-1 != rnAction.requestCode()){
                        putActionsForResult(context, rnAction.requestCode(), rnAction);
                    }
                    return rnAction;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only finds instances that getRNActionImpByKey created earlier for the same Context. A null
     * requestCode fails when it is unboxed for the comparison, and the catch turns that into null.
     */
    public T getRNActionImpByCode(Context context, Integer requestCode) {
        try {
            if (requestCode < 0) {
                return null;
            }
            T action = getActionImpForResultByCode(context, requestCode);
            return action;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private T getActionImpForResultByCode(Context context, Integer code) {
        HashMap<Integer, T> actionImpForResultMap = mRNActionsForResultImpMapMap.get(context);
        if (null == actionImpForResultMap) {
            return null;
        }
        T actionImp = actionImpForResultMap.get(code);
        return actionImp;
    }

    private T getActionImpByKey(Context context, String key) {
        HashMap<String, T> actionImpMap = mRNActionsImpMapMap.get(context);
        if (null == actionImpMap) {
            return null;
        }
        T actionImp = actionImpMap.get(key);
        return actionImp;
    }

    /**
     * Creates the inner map for a Context on its first put, and a later put with the same key
     * overwrites the earlier instance.
     */
    private void putAction(Context context, String key, T rnAction) {
        if (mRNActionsImpMapMap.get(context) == null) {
            HashMap<String, T> actionsImpMap = new HashMap<>();
            actionsImpMap.put(key, rnAction);
            mRNActionsImpMapMap.put(context, actionsImpMap);
        } else {
            mRNActionsImpMapMap.get(context).put(key, rnAction);
        }
    }

    private void putActionsForResult(Context context, Integer key, T rnAction){
        if (mRNActionsForResultImpMapMap.get(context) == null) {
            HashMap<Integer, T> actionsForResultImpMap = new HashMap<>();
            actionsForResultImpMap.put(key, rnAction);
            mRNActionsForResultImpMapMap.put(context, actionsForResultImpMap);
        } else {
            mRNActionsForResultImpMapMap.get(context).put(key, rnAction);
        }
    }

    /**
     * The holder class builds the shared instance when getInstance first loads it, so creation is
     * lazy without explicit locking.
     */
    public static RNActionManager getInstance() {
        return SingleTon.INSTANCE;
    }

    private static class SingleTon {
        private static final RNActionManager INSTANCE = new RNActionManager();
    }

    public void clearActions(Context context) {
        if (mRNActionsImpMapMap.get(context) != null) {
            mRNActionsImpMapMap.get(context).clear();
            mRNActionsImpMapMap.remove(context);
        }
        if (mRNActionsForResultImpMapMap.get(context) != null) {
            mRNActionsForResultImpMapMap.get(context).clear();
            mRNActionsForResultImpMapMap.remove(context);
        }
    }

    public void clearAllActions() {
        mRNActionsClassMap.clear();
        mRNActionsImpMapMap.clear();
        mRNActionsForResultImpMapMap.clear();
    }

    public static String getPathFromAnnotation(Class<? extends RNAction> rnAction) {
        if (rnAction.isAnnotationPresent(Action.class)) {
            Action action = rnAction.getAnnotation(Action.class);
            String value = action.key();
            // The literal "undefined" counts as no key, the same as a missing annotation.
            if (!"undefined".equals(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the annotation is absent, the same value getRNActionImpByKey treats as
     * having no request code.
     */
    public static int getRequestCodeFromAnnotation(Class<? extends RNAction> rnAction) {
        if (rnAction.isAnnotationPresent(Action.class)) {
            Action action = rnAction.getAnnotation(Action.class);
            return action.requestCode();
        }
        return -1;
    }
}
