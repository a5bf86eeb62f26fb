package car.wuba.saas.publish.fragment.base;

/**
 * What a proxy hands back to its fragment: the action it ran and the data.
 */
public class ProxyEntity {
    /**
     * Names the work that ran, so the fragment can tell replies apart. The type of data depends on
     * it.
     */
    private String action;
    private Object data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
