package car.wuba.saas.media.video.bean;

import java.io.Serializable;

/**
 * Head of the media services' replies: respCode 0 is success, -10 an expired login, otherwise errMsg says why.
 */
public class BaseResult implements Serializable {
    /**
     * Checked before respData is read; UploadVideoHelper treats any non-zero code as failure, with
     * errMsg as the message.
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
