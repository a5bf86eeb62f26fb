/*
 * Carries a brand's series as respData. Each SeriesBean pairs the name shown with the value sent,
 * both plain strings. Unlike BrandBean there is no index letter, so this list cannot be grouped by
 * letter from its own fields. respData stays null until set.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Series of a brand.
 */
public class SeriesListBean extends car.wuba.saas.baseRes.BaseResult {
    private List<SeriesBean> respData;

    /** One series. */
    public static class SeriesBean implements Serializable {
        private String seriesName;
        private String seriesValue;

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getSeriesValue() {
            return seriesValue;
        }

        public void setSeriesValue(String seriesValue) {
            this.seriesValue = seriesValue;
        }
    }

    public List<SeriesBean> getRespData() {
        return respData;
    }

    public void setRespData(List<SeriesBean> respData) {
        this.respData = respData;
    }
}
