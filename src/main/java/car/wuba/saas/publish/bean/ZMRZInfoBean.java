package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * What the identity (Zhima) authentication of a post needs: whether Zhima is used, the post and the order.
 */
public class ZMRZInfoBean implements Serializable {
    /**
     * A primitive boolean: unset, it reads false, so a bean built without it says Zhima is not
     * used.
     */
    private boolean useZhima;
    private String infoId;
    private String orderId;

    public boolean isUseZhima() {
        return useZhima;
    }

    public void setUseZhima(boolean useZhima) {
        this.useZhima = useZhima;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
