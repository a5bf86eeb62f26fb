/*
 * Holds the server reply for the models of a series: the base result's fields plus respData, a
 * list of VehicleTypeBean entries, each a pair of chexingName and chexingValue strings.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Models of a series.
 */
public class VehicleTypeListBean extends car.wuba.saas.baseRes.BaseResult {
    /**
     * Stays null until setRespData is called, so callers must check before iterating.
     */
    private List<VehicleTypeBean> respData;

    /** One model. */
    public static class VehicleTypeBean implements Serializable {
        private String chexingName;
        private String chexingValue;

        public String getChexingName() {
            return chexingName;
        }

        public void setChexingName(String chexingName) {
            this.chexingName = chexingName;
        }

        public String getChexingValue() {
            return chexingValue;
        }

        public void setChexingValue(String chexingValue) {
            this.chexingValue = chexingValue;
        }
    }

    public List<VehicleTypeBean> getRespData() {
        return respData;
    }

    public void setRespData(List<VehicleTypeBean> respData) {
        this.respData = respData;
    }
}
