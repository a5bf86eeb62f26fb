/*
 * String constants naming the kinds of CommonAction a section dispatches; BrandSection sends
 * PUSH_BRAND when its title or a brand cell is tapped.
 */
package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

public class ActionType implements Serializable {
    public static final String PUSH_CATEGORY = "push_category";
    public static final String PUSH_BRAND = "push_brand";
    public static final String UPDATE = "update";
    public static final String EXPAND = "expand";
    public static final String REMOVE = "remove";
}
