package car.wuba.saas.publish.fragment.base;

import android.os.Handler;

/**
 * Does a fragment's work off its code and posts the outcome to the fragment's proxy handler, which
 * passes it to onResponse on the main thread.
 */
public class BaseProxy {
    private final Handler mCallbackHandler;

    public BaseProxy(Handler callbackHandler) {
        mCallbackHandler = callbackHandler;
    }

    /**
     * The message's what is always 0 and the entity travels in obj. It is handled on the handler's
     * looper thread.
     */
    protected void callback(ProxyEntity entity) {
        mCallbackHandler.obtainMessage(0, entity).sendToTarget();
    }
}
