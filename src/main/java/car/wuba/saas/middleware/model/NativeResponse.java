package car.wuba.saas.middleware.model;

import java.io.Serializable;

/**
 * What a native page hands back to the action that opened it: the result as an object and as its JSON.
 */
public class NativeResponse<T> implements Serializable {
    private String resData;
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
