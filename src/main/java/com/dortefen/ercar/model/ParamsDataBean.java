/*
 * Serializable holder for a click URL, a source and a unique id. Getters return stored values
 * unchanged, so null stays null; being Serializable lets it be written as part of CarListBean.
 */
package com.dortefen.ercar.model;

import java.io.Serializable;

public class ParamsDataBean  implements Serializable {

    private String clickurl;
    private String source;
    private String uniqueid;


    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
}
