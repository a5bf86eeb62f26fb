package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

/**
 * A located area shown in the area filter list.
 */
public class AreaBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
