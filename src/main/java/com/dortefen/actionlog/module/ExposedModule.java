/*
 * Serializable bean holding one anti-fraud exposure record: city, user, info ID, filter flag, info
 * type, click location, page type, action type and infolog, each with a getter and setter. The
 * city ID is read from SPUtils by a field initializer when the object is created, and the
 * constructor fills every other field from its arguments.
 */
package com.dortefen.actionlog.module;

import com.dortefen.ercar.utils.SPUtils;

import java.io.Serializable;

/**
 * 
 * Description 防刷数据集合
 */
public class ExposedModule implements Serializable, ActionLogModule {

    /**
     * Because this is a field initializer, every instance starts with the stored "city_id" value,
     * and only setExposedCityId changes it afterwards.
     */
    private String exposedCityId = SPUtils.INSTANCE.getString("city_id");
    private String exposedLocation; //点击部位

    public String getExposedCityId() {
        return exposedCityId;
    }

    public void setExposedCityId(String exposedCityId) {
        this.exposedCityId = exposedCityId;
    }

    public String getExposedLocation() {
        return exposedLocation;
    }

    public void setExposedLocation(String exposedLocation) {
        this.exposedLocation = exposedLocation;
    }

    private String userid;//用户id

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String exposedInfoid;//所在信息id

    public String getExposedInfoid() {
        return exposedInfoid;
    }

    public void setExposedInfoid(String exposedInfoid) {
        this.exposedInfoid = exposedInfoid;
    }

    private String hasFilterCondition;//是否有筛选

    public String getHasFilterCondition() {
        return hasFilterCondition;
    }

    public void setHasFilterCondition(String hasFilterCondition) {
        this.hasFilterCondition = hasFilterCondition;
    }

    private String exposedInfoType;//信息住类型(普车、二手车、评估师、特约经纪人)

    public String getExposedInfoType() {
        return exposedInfoType;
    }

    public void setExposedInfoType(String exposedInfoType) {
        this.exposedInfoType = exposedInfoType;
    }


    private String infolog;//区别infoid来源

    public String getInfolog() {
        return infolog;
    }

    public void setInfolog(String infolog) {
        this.infolog = infolog;
    }

    public ExposedModule(String exposedCityId, String userid, String exposedInfoid, String hasFilterCondition,
                         String exposedInfoType, String exposedLocation, String pageType, String actionType, String infolog) {
        this.userid = userid;
        this.exposedInfoid = exposedInfoid;
        this.hasFilterCondition = hasFilterCondition;
        this.exposedInfoType = exposedInfoType;
        this.exposedLocation = exposedLocation;
        this.pageType = pageType;
        this.actionType = actionType;
        this.infolog = infolog;
    }

    private String pageType;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    private String actionType;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
