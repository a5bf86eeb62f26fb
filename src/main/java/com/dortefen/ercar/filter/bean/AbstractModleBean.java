package com.dortefen.ercar.filter.bean;

import java.io.Serializable;

/**
 * Common Serializable base of the list and filter models parsed from the car list response.
 */
public abstract class AbstractModleBean implements Serializable {
}
