/*
 * Models the car list reply as nested beans: respData carries the page's cars, the filter tree and
 * the paging values. Nothing here parses or checks the data. fastjson fills the fields through the
 * setters, so any key missing from the reply leaves its field null, 0 or false. Callers walk down
 * from respData and must allow for a null at each level.
 */
package com.dortefen.ercar.filter.bean;

import com.dortefen.ercar.model.ParamsDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * The /car/getCarList response as fastjson reads it: the cars of the page and the filter tree with the paging
 * parameters the server wants back.
 */
public class CarListResponse implements Serializable {

    /**
     * Unlike the reapCode text of AbstractModleBean, this code is an int. A reply without respCode
     * therefore reads as 0 and cannot be told apart from one that sends 0.
     */
    private int respCode;
    private String errMsg;
    private RespDataBean respData;

    public int getRespCode() { return respCode; }
    public void setRespCode(int respCode) { this.respCode = respCode; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
    public RespDataBean getRespData() { return respData; }
    public void setRespData(RespDataBean respData) { this.respData = respData; }

    public static class RespDataBean implements Serializable {
        private String showTelNum;
        private FilterInfoBean filterInfo;
        /**
         * carList is null when the key is missing and empty when the page has no cars, so a check
         * for emptiness has to cover both cases.
         */
        private List<CarBean> carList;

        public String getShowTelNum() { return showTelNum; }
        public void setShowTelNum(String showTelNum) { this.showTelNum = showTelNum; }
        public FilterInfoBean getFilterInfo() { return filterInfo; }
        public void setFilterInfo(FilterInfoBean filterInfo) { this.filterInfo = filterInfo; }
        public List<CarBean> getCarList() { return carList; }
        public void setCarList(List<CarBean> carList) { this.carList = carList; }
    }

    public static class FilterInfoBean implements Serializable {
        /**
         * The flat conditions, the brand tree grouped by letter, and the paging values arrive
         * together in each reply.
         */
        private List<InfosBean> infos;
        private List<BrandBean> brand;
        private ExtraParamsBean extraParams;

        public List<InfosBean> getInfos() { return infos; }
        public void setInfos(List<InfosBean> infos) { this.infos = infos; }
        public List<BrandBean> getBrand() { return brand; }
        public void setBrand(List<BrandBean> brand) { this.brand = brand; }
        public ExtraParamsBean getExtraParams() { return extraParams; }
        public void setExtraParams(ExtraParamsBean extraParams) { this.extraParams = extraParams; }
    }

    /** One filter condition (price, car type, ...) and its options. */
    public static class InfosBean implements Serializable {
        private String paramKey;
        private String text;
        /**
         * Each option carries its own selected flag, so the current choice is stored in the tree
         * itself rather than in a separate field.
         */
        private List<SubFilterBean> subFilter;

        public String getParamKey() { return paramKey; }
        public void setParamKey(String paramKey) { this.paramKey = paramKey; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public List<SubFilterBean> getSubFilter() { return subFilter; }
        public void setSubFilter(List<SubFilterBean> subFilter) { this.subFilter = subFilter; }
    }

    public static class SubFilterBean implements Serializable {
        private String icon;
        private String text;
        private String value;
        private boolean selected;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    /** The brands under one initial letter. */
    public static class BrandBean implements Serializable {
        private String zimu;
        /**
         * Lists keep the order of the JSON arrays, so groups and brands appear in the order the
         * server sends them.
         */
        private List<BrandListBean> brandList;

        public String getZimu() { return zimu; }
        public void setZimu(String zimu) { this.zimu = zimu; }
        public List<BrandListBean> getBrandList() { return brandList; }
        public void setBrandList(List<BrandListBean> brandList) { this.brandList = brandList; }
    }

    public static class BrandListBean implements Serializable {
        private String text;
        private String value;
        private boolean selected;
        private String icon;
        /**
         * A brand nests its options with the same SubFilterBean type that the conditions use, so
         * one routine can walk and select at both levels.
         */
        private List<SubFilterBean> subFilter;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public List<SubFilterBean> getSubFilter() { return subFilter; }
        public void setSubFilter(List<SubFilterBean> subFilter) { this.subFilter = subFilter; }
    }

    public static class CarBean implements Serializable {
        /**
         * infoID is a long, so ids above the int range (2147483647) still fit; a missing id reads
         * as 0.
         */
        private long infoID;
        private String title;
        /**
         * These texts are kept as the server sends them, unformatted; each one is null when the
         * reply leaves it out.
         */
        private String carInfor;
        private String jiage;
        private String pic;
        /**
         * This is the same ParamsDataBean type that CarDetailTitleInfoCtrl.setAddPoint sends with
         * the carDetails_dianHua_click event.
         */
        private ParamsDataBean data;

        public long getInfoID() { return infoID; }
        public void setInfoID(long infoID) { this.infoID = infoID; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCarInfor() { return carInfor; }
        public void setCarInfor(String carInfor) { this.carInfor = carInfor; }
        public String getJiage() { return jiage; }
        public void setJiage(String jiage) { this.jiage = jiage; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public ParamsDataBean getData() { return data; }
        public void setData(ParamsDataBean data) { this.data = data; }
    }

    /** Paging parameters the server hands out and wants back on the next pages. */
    public static class ExtraParamsBean implements Serializable {
        /**
         * Both values are strings, so they can be sent back on the next request exactly as
         * received, whatever their format.
         */
        private String offset;
        private String businessType;

        public String getOffset() { return offset; }
        public void setOffset(String offset) { this.offset = offset; }
        public String getBusinessType() { return businessType; }
        public void setBusinessType(String businessType) { this.businessType = businessType; }
    }
}
