/*
 * Carries a brand list as respData, on top of what BaseResult adds. Each BrandBean keeps the name
 * shown, the value sent and the index letter as plain strings. respData is null until setRespData
 * is called, so check it before iterating.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Brands of a category.
 */
public class BrandListBean extends car.wuba.saas.baseRes.BaseResult {
    private List<BrandBean> respData;

    /** One brand: name, value sent and its index letter. */
    public static class BrandBean implements Serializable {
        private String brandName;
        private String brandValue;
        private String letter;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandValue() {
            return brandValue;
        }

        public void setBrandValue(String brandValue) {
            this.brandValue = brandValue;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes is seen by every
     * holder.
     */
    public List<BrandBean> getRespData() {
        return respData;
    }

    public void setRespData(List<BrandBean> respData) {
        this.respData = respData;
    }
}
