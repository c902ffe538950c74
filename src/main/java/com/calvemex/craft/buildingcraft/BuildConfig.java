package com.calvemex.craft.buildingcraft;

/**
 * 构建配置常量。
 */
public final class BuildConfig {

    /** 这可以用来区分开发和发布版本 */
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.calvemex.craft.buildingcraft";

    /**
     * 构建类型 : release
     */
    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "4.0.48";

    public static final int VERSION_CODE = 192;
}
