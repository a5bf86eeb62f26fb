/*
 * Wraps an Android Handler so that queued work neither keeps its owner alive nor runs after the
 * owner is done. Every post, send, remove and obtain call forwards to one private UnLeakHandler,
 * which reaches this object only through a WeakReference. At dispatch, a message or runnable is
 * dropped when the owner has been collected or isFinished() returns true. Otherwise it runs, and
 * messages are routed back to this class's handleMessage.
 */
package com.dortefen.ercar.filter.others;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WubaHandler {
    /**
     * Created once in the constructor and never replaced; getHandler exposes it for APIs that need
     * a real Handler.
     */
    private final UnLeakHandler mHandler;

    public WubaHandler(Looper looper) {
        mHandler = new UnLeakHandler(this, looper);
    }

    /**
     * Binds to the Looper of the constructing thread, so it must be called on a thread that has
     * one; otherwise Handler's constructor throws.
     */
    public WubaHandler() {
        mHandler = new UnLeakHandler(this);
    }

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return mHandler.postAtTime(r, uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return mHandler.postAtTime(r, token, uptimeMillis);
    }

    public final boolean hasMessages(int key) {
        return mHandler.hasMessages(key);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    public final void removeCallbacks(Runnable r, Object token) {
        mHandler.removeCallbacks(r, token);
    }

    public final boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int key) {
        return mHandler.sendEmptyMessage(key);
    }

    public final boolean sendEmptyMessageDelayed(int key, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(key, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int key, long uptimeMillis) {
        return mHandler.sendEmptyMessageAtTime(key, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return mHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public final void removeMessages(int key) {
        mHandler.removeMessages(key);
    }

    public final void removeMessages(int key, Object token) {
        mHandler.removeMessages(key, token);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return mHandler.obtainMessage(what, arg1, arg2);
    }


    /**
     * Does nothing by default; subclasses override it to receive messages while the owner is alive
     * and not finished.
     */
    public void handleMessage(Message msg) {

    }

    /**
     * Checked before every dispatch; returning true makes queued messages and posted runnables be
     * discarded at their time instead of run.
     */
    public abstract boolean isFinished();

    /**
     * Static so it holds no implicit reference to an outer instance; the weak reference is its
     * only link to the owner.
     */
    private static class UnLeakHandler extends Handler {

        private WeakReference<WubaHandler> ref;

        public UnLeakHandler(WubaHandler target) {
            ref = new WeakReference<WubaHandler>(target);
        }

        public UnLeakHandler(WubaHandler target, Looper looper) {
            super(looper);
            ref = new WeakReference<WubaHandler>(target);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Posted runnables also pass through dispatchMessage, so this check gates them as well
            // as messages.
            WubaHandler target = ref.get();
            if (target == null || target.isFinished()) {
                return;
            }
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // 忽略消息处理中的异常
            }

        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards to the owner's handleMessage only while the owner is still reachable.
            if (ref.get() != null) {
                ref.get().handleMessage(msg);
            }
        }
    }
}
