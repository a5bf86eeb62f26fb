package car.wuba.saas.middleware.model;

import java.io.Serializable;

/**
 * Result a native screen hands back (as an Intent extra) to the action that opened it: the data
 * as JSON text and as the object itself.
 */
public class NativeResponse<T> implements Serializable {
    private String resData;
    /**
     * The response travels as a Serializable extra, so T must be serializable too, or writing the
     * Intent fails.
     */
    private T resObjData;

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    public T getResObjData() {
        return resObjData;
    }

    public void setResObjData(T resObjData) {
        this.resObjData = resObjData;
    }
}
