package car.wuba.saas.component.events;

/**
 * Receives an event's result, as the text the page gets.
 */
public interface CallbackListener {
    /**
     * May be called long after doEvent returns, for example on a dialog tap.
     */
    void onResult(String result);
}
