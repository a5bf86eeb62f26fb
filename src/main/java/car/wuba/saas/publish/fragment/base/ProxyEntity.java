package car.wuba.saas.publish.fragment.base;

/**
 * What a proxy hands back to its fragment: the action it ran, an error number (0 = none) and the
 * data.
 */
public class ProxyEntity {
    private String action;
    private int errorno;
    private Object data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getErrorno() {
        return errorno;
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
