package com.dortefen.ercar.model;

/**
 * The brand chosen in the brand drawer and, inside it, the chosen series; kept as JSON in the preferences.
 */
public class BrandSeriesSelectBean {

    private String name;
    private String value;
    /**
     * The chosen series is a bean of this same class, with its own name and value. It is null when
     * no series is set.
     */
    private BrandSeriesSelectBean seriesSelectBean;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public BrandSeriesSelectBean getSeriesSelectBean() { return seriesSelectBean; }
    public void setSeriesSelectBean(BrandSeriesSelectBean seriesSelectBean) { this.seriesSelectBean = seriesSelectBean; }
}
