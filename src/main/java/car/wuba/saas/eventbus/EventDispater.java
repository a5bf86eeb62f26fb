/*
 * Every call passes straight to EventBus.getDefault(), so subscribers registered here also get
 * events posted on that bus directly.
 */
package car.wuba.saas.eventbus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: greenrobot's default EventBus; subscribers mark their methods with @Subscribe. */
public class EventDispater {

    private static final EventDispater DEFAULT = new EventDispater(EventBus.getDefault());

    private final EventBus bus;

    private EventDispater(EventBus bus) {
        this.bus = bus;
    }

    public static EventDispater getDefault() {
        return DEFAULT;
    }

    /**
     * greenrobot throws if the subscriber is already registered; isRegistered lets callers check
     * first.
     */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unRegister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void postEvent(Object event) {
        bus.post(event);
    }
}
