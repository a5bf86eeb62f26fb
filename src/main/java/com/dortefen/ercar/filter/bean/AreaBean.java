package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

/**
 * An area (district or metro line) a list may be filtered by.
 */
public class AreaBean implements Serializable {

    /**
     * The only field, and so all that a serialized area carries.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
