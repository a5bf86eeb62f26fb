/*
 * Carries the sixteen fields of a pay order, all of them Strings, including amounts and times. No
 * parsing or range check happens here, so a reader that needs a number or a time must convert it
 * itself. Being Serializable, the order can travel inside an Intent or Bundle together with the
 * publish result, which carries it as BizExt.payParam. The getters and setters only store and
 * return references.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * Pay order of a post as the publish server sends it; handed to the pay helper as it is.
 */
public class CSTOrderBean implements Serializable {
    private String sign;
    private String merId;
    private String payfrom;
    /**
     * endtime and starttime are plain text, and nothing here checks that starttime comes before
     * endtime.
     */
    private String endtime;
    private String orderId;
    /**
     * The amount is text, so its unit and decimals are whatever the sender wrote. Parse it and
     * check it before you compare or add amounts.
     */
    private String orderMoney;
    private String starttime;
    private String notifyUrl;
    private String productDesc;
    private String productName;
    /**
     * Kept apart from starttime and endtime; nothing in this class ties the three together.
     */
    private String validPayTime;
    private String payType;
    private String extensionInfo;
    private String balancePaid;
    private String accountType;
    private String cityId;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getPayfrom() {
        return payfrom;
    }

    public void setPayfrom(String payfrom) {
        this.payfrom = payfrom;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getValidPayTime() {
        return validPayTime;
    }

    public void setValidPayTime(String validPayTime) {
        this.validPayTime = validPayTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getExtensionInfo() {
        return extensionInfo;
    }

    public void setExtensionInfo(String extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    public String getBalancePaid() {
        return balancePaid;
    }

    public void setBalancePaid(String balancePaid) {
        this.balancePaid = balancePaid;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
