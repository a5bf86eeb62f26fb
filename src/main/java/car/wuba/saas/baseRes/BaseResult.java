package car.wuba.saas.baseRes;

import java.io.Serializable;

/** The common head of the servers' JSON replies: respCode (0 ok, -10 login expired) and errMsg. */
public class BaseResult implements Serializable {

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
