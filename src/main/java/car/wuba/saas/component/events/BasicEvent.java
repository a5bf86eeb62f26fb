package car.wuba.saas.component.events;

import android.content.Context;

/**
 * A native job a page's action hands its query JSON to; the result goes to the callback listener.
 */
public abstract class BasicEvent {
    /**
     * Null until set. The events here check for null before reporting, so an unset listener drops
     * the result.
     */
    private CallbackListener callbackListener;

    public abstract void doEvent(Context context, String jsonStr);

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
