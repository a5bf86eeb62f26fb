/*
 * Keeps server addresses as static strings: two non-final bases that other code can reassign at
 * runtime, and three final endpoints on the store host.
 */
package com.dortefen.common;

/**
 * 配置加载Url
 */

public class ConfigUrl {

    /**
     * 地址信息
     */
    public static String BASE_STORE ="https://store.example";
    public static String BASE_URL ="https://api.example";


    /**
     * 品牌接口地址
     */
    public static final String URL_BRAND_TYPE = "https://store.example/info/brand";

    public static final String URL_BRAND_TYPE_CHEXI= "https://store.example/info/getnewchexi";

    public static final String URL_URL_BRAND_TYPE_CHEXING= "https://store.example/info/getnewchexing";
}
