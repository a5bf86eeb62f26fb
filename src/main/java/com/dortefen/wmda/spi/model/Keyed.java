/*
 * Declares getKey, the string key an implementing type exposes.
 */
package com.dortefen.wmda.spi.model;

/**
 * 字典接口：有key
 */
public interface Keyed {

    String getKey();
}
