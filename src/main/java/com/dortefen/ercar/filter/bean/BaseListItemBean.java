/*
 * Empty serializable base for list item beans; it declares no members.
 */
package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

public class BaseListItemBean implements Serializable {
}
