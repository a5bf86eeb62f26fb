/*
 * Process-wide registry, created lazily through a holder class, that keeps two maps keyed by
 * Class: pending HybridActionBean subscriptions and ActionReceiver callbacks. Entries go in
 * through register or addReceiver and come out through the get methods, which remove them, so each
 * stored value is handed out at most once. ActionReceiver unpacks a login flag and a
 * HybridActionBean from a result Intent and forwards both to onFinishReceiver, which subclasses
 * override.
 */
package com.dortefen.ercar.utils;

import android.content.Intent;

import com.dortefen.ercar.model.HybridActionBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Hybrid Action Center, used to give informtion to un-hybrid-activity
 */
public class ActionLisenterCenter {
    private static final String TAG = "ActionLisenterCenter";

    private ActionLisenterCenter() {
    }

    private static class InnerHolder {
        /**
         * The JVM initialises InnerHolder on the first getInstance call, so the instance is
         * created lazily and only once, without explicit locking.
         */
        private static ActionLisenterCenter instance = new ActionLisenterCenter();
    }

    public static ActionLisenterCenter getInstance() {
        return InnerHolder.instance;
    }

    /**
     * A second register with the same class replaces the earlier bean, and unRegister of an absent
     * key does nothing.
     */
    public Map<Class<?>, HybridActionBean> subscriptionsByActionMap = new HashMap<>();

    public void register(Class<?> object, HybridActionBean hybridActionBean) {
        subscriptionsByActionMap.put(object, hybridActionBean);
    }

    public void unRegister(Class<?> object) {
        subscriptionsByActionMap.remove(object);
    }

    public HybridActionBean getSubscriptionActionBean(Class<?> receiveTypeKey) {
        // Removes as it reads, so a second call with the same key returns null.
        return subscriptionsByActionMap.remove(receiveTypeKey);
    }

    public Map<Class<?>, ActionReceiver> receiverMap = new HashMap<>();

    public void addReceiver(Class<?> clss, ActionReceiver receiver) {
        receiverMap.put(clss, receiver);
    }

    public ActionReceiver getActionReceiver(Class<?> type) {
        // Also consumes the entry, so a receiver is returned once per addReceiver.
        return receiverMap.remove(type);
    }

    public interface Receiver {
        void onFinish(Intent intent);

        void onFinishReceiver(HybridActionBean resultAction, boolean isLoginSuccess, Intent intent);
    }

    public static class ActionReceiver implements Receiver {

        @Override
        public void onFinish(Intent intent) {
            // A missing flag reads as false, and a missing bean extra comes back as null and is
            // passed on unchanged.
            boolean isLoginSuccess = intent.getBooleanExtra(CSTJumpController.IS_LOGIN_SUCCESS, false);
            HybridActionBean hybridActionBean = (HybridActionBean) intent.getSerializableExtra(CSTJumpController.HYBRID_ACTION_BEAN);
            onFinishReceiver(hybridActionBean, isLoginSuccess, intent);
        }

        @Override
        public void onFinishReceiver(HybridActionBean resultAction, boolean isLoginSuccess, Intent intent) {

        }
    }
}
