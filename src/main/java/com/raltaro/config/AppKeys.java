/*
 * Collects the package name and third-party app identifiers as static strings; apart from
 * PACKAGE_NAME they are non-final and can be reassigned at runtime.
 */
package com.raltaro.config;

public class AppKeys {

	/**
	 * 包名
	 */
	public static final String PACKAGE_NAME = "com.raltaro";

	/**
	 * 友盟统计的Appkey
	 */
	public static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

	/**
	 * 微信应用id
	 */
	public static String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * QQ应用id
	 */
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * 新浪应用id
	 */
	public static String SINA_APP_ID = "YOUR_SINA_APP_ID";

	public static String DEFAULT_TOKEN = "";

}
