package car.wuba.saas.component.events;

import android.content.Context;

/**
 * A piece of native work a hybrid page asks for, given the page's JSON.
 */
public abstract class BasicEvent {

    public abstract void doEvent(Context context, String jsonStr);
}
