/*
 * Compile-time constants for the app: package name, build type, debug and logcat switches,
 * distribution channel, and the version as both a string and an int.
 */
package com.raltaro;

public final class AppConfig {

    /**
     * App包名
     */
    public static final String PACKAGE_NAME = "com.raltaro";
    /**
     * APP构建类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 是否是debug模式
     */
    public static final boolean DEBUG_MODE = false;
    /**
     * 是否在logcat中打印logcat日志
     */
    public static final boolean LOG_ENABLED = false;
    /**
     * 渠道名
     */
    public static final String CHANNEL = "tencent";
    /**
     * 版本的字符串表达
     */
    public static final String VERSION_NAME = "1.0";
    /**
     * 版本的int表达
     */
    public static final int VERSION_CODE = 2;
}
