/*
 * Mutable static configuration strings; PRODUCT_ID stays null until some caller assigns it.
 */
package com.dortefen.commons;

/**
 * 杂七杂八的配置属性
 */
public class WubaSettingCommon {
	public static String HTTP_API_DOMAIN = "https://app.sample.example/api/log/";

	public static String PACKAGE_NAME = "com.dortefen.ercar";

	//二手车产品id
	public static String PRODUCT_ID;

	public static String INDEX_LOAD_VER = "1.0.5.9";
}
