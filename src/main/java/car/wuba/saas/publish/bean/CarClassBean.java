package car.wuba.saas.publish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Publish categories from the config server; each CarBean is one category with its icon.
 */
public class CarClassBean extends car.wuba.saas.baseRes.BaseResult {
    private List<CarBean> respData;

    /** One category: id, name shown and the icon set by the app. */
    public static class CarBean implements Serializable {
        /**
         * A primitive int, so a category without an id reads 0, not null.
         */
        private int cateId;
        private String remark;
        /**
         * iconId stays 0 until the app calls setIconId.
         */
        private int iconId;

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }
    }

    public List<CarBean> getRespData() {
        return respData;
    }

    public void setRespData(List<CarBean> respData) {
        this.respData = respData;
    }
}
