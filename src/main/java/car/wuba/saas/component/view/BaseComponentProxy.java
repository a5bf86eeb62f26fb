package car.wuba.saas.component.view;

import car.wuba.saas.component.view.protocol.CptProtocol;

import com.android.hybrid.HybridComponentManager;
import com.android.hybrid.OnHybridActionExecutor;

/**
 * Reads a component's protocol P for its component C, and hands what a tap asks for to the
 * registered hybrid action executor.
 */
public abstract class BaseComponentProxy<P extends CptProtocol, C extends BaseComponent> {
    protected P protocol;
    protected C component;

    public BaseComponentProxy(P protocol, C component) {
        this.protocol = protocol;
        this.component = component;
    }

    protected void doAction(String click, String callback, String alertType, String data) {
        // With no executor registered, the tap is dropped. The executor takes alertType as its tag
        // argument before click and callback, an order that differs from this method's.
        OnHybridActionExecutor executor = HybridComponentManager.getInstance().getHybridActionExecutor();
        if (executor != null) {
            executor.onExecute(component, alertType, click, callback, data);
        }
    }
}
