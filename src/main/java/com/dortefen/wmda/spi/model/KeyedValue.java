/*
 * Adds a label, read through getLabel, to the Keyed contract.
 */
package com.dortefen.wmda.spi.model;

/**
 * 字典接口
 * 接口含义是：有label有key
 */
public interface KeyedValue extends Keyed {

    String getLabel();
}
