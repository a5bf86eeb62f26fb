/*
 * Serializable bag of twelve String fields, each with a matching getter and setter; nothing here
 * fills, checks or formats them, so any field is null until set. Bean-style getters name the JSON
 * keys when a serializer such as fastjson writes the object: getOsv gives "osv" and getDeviceModel
 * gives "deviceModel".
 */
package car.wuba.saas.component.model;

import java.io.Serializable;

/**
 * Device and app facts a page asks for.
 */
public class DeviceAppInfo implements Serializable {
    /**
     * Every value is a String, even ones that could be numeric, so each passes through as text
     * exactly as set.
     */
    private String brand;
    private String deviceModel;
    private String manufacturer;
    private String os;
    private String osv;
    private String ip;
    private String macAddress;
    /**
     * clientsrc keeps its all-lower-case name, so its key is "clientsrc", not camel case.
     */
    private String clientsrc;
    private String appv;
    /**
     * deviceId and imei are separate fields, so setting one leaves the other untouched.
     */
    private String deviceId;
    private String imei;
    private String channelId;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getClientsrc() {
        return clientsrc;
    }

    public void setClientsrc(String clientsrc) {
        this.clientsrc = clientsrc;
    }

    public String getAppv() {
        return appv;
    }

    public void setAppv(String appv) {
        this.appv = appv;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
