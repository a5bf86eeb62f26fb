package com.dortefen.ercar.model;

/**
 * The brand (and its series) chosen in the brand drawer, kept as JSON in SP "selecte_brand_series".
 */
public class BrandSeriesSelectBean {

    private String name;
    private String value;
    private BrandSeriesSelectBean seriesSelectBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BrandSeriesSelectBean getSeriesSelectBean() {
        return seriesSelectBean;
    }

    public void setSeriesSelectBean(BrandSeriesSelectBean seriesSelectBean) {
        this.seriesSelectBean = seriesSelectBean;
    }
}
