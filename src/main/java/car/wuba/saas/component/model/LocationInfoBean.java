/*
 * Nine String fields in three parallel triples, with plain getters and setters. Nothing ties the
 * levels together here, so an area can be set with no city, and any field stays null until set.
 */
package car.wuba.saas.component.model;

import java.io.Serializable;

/**
 * The located city, business area and area (id, name, dir name) a page asks for.
 */
public class LocationInfoBean implements Serializable {
    /**
     * City triple: id, display name and dirname, each held as text even where the value looks
     * numeric.
     */
    private String cityId;
    private String cityName;
    /**
     * Dirname is stored as given; nothing here derives it from the name.
     */
    private String cityDirname;
    /**
     * Business triple, with the same shape as the city one.
     */
    private String businessId;
    private String businessName;
    private String businessDirname;
    /**
     * Area triple, same shape; getAreaDirname names the key "areaDirname" for a bean-style
     * serializer.
     */
    private String areaId;
    private String areaName;
    private String areaDirname;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityDirname() {
        return cityDirname;
    }

    public void setCityDirname(String cityDirname) {
        this.cityDirname = cityDirname;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessDirname() {
        return businessDirname;
    }

    public void setBusinessDirname(String businessDirname) {
        this.businessDirname = businessDirname;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaDirname() {
        return areaDirname;
    }

    public void setAreaDirname(String areaDirname) {
        this.areaDirname = areaDirname;
    }
}
