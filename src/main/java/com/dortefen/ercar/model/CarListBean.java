/*
 * Serializable holder for one car list entry: id, action, filter tags, description, price, city,
 * picture, title and a ParamsDataBean. Getters return fields exactly as stored, so any of them may
 * be null.
 */
package com.dortefen.ercar.model;

import com.dortefen.ercar.filter.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an entry also writes every non-null field, so a field whose runtime type
 * is not serializable makes the write throw NotSerializableException.
 */
public class CarListBean implements Serializable {

    private String infoID;
    private BaseAction action;
    private ArrayList<Tag> tags;
    private String carInfor;
    private String jiage;
    private String otherCity;
    private String pic;
    private String title;
    /**
     * Extra parameters kept with the entry; ParamsDataBean is itself Serializable, so it can be
     * written along with this object.
     */
    private ParamsDataBean data;



    public ParamsDataBean getData() {
        return data;
    }

    public void setData(ParamsDataBean data) {
        this.data = data;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public BaseAction getAction() {
        return action;
    }

    public void setAction(BaseAction action) {
        this.action = action;
    }
    public ArrayList<Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public String getCarInfor() {
        return carInfor;
    }

    public void setCarInfor(String carInfor) {
        this.carInfor = carInfor;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getOtherCity() {
        return otherCity;
    }

    public void setOtherCity(String otherCity) {
        this.otherCity = otherCity;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
