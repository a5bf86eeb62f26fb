package car.wuba.saas.baseRes;

import java.io.Serializable;

/**
 * Common head of the modules' server replies: respCode 0 is success, otherwise errMsg says why.
 */
public class BaseResult implements Serializable {
    /**
     * 0 is success. An object whose code was never set also reads as 0, that is, as success.
     */
    private int respCode;
    private String errMsg;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
