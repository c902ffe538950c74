/*
 * Singleton that supplies device build fields from android.os.Build and caches each one in a
 * static field the first time it is read. A getter reads Build again only while its cached value
 * is null or empty. If that read throws, the getter returns an empty string and does not cache the
 * failure.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备构建信息
 */
public final class DeviceBuildInfo {
    public static final DeviceBuildInfo INSTANCE = new DeviceBuildInfo();

    /**
     * These static caches are shared by the single instance and all of its callers; each stays
     * null until its getter first reads Build.
     */
    private static String model;

    private static String brand;

    private static String manufacturer;

    private static String display;

    private static String release;

    private DeviceBuildInfo() {
    }

    /**
     * 获取制造商
     *
     * @return 制造商，获取失败时为空字符串
     */
    public final String getManufacturer() {
        // An empty Build value never counts as cached, so every later call reads Build again.
        if (TextUtils.isEmpty(manufacturer)) {
            try {
                manufacturer = Build.MANUFACTURER;
            } catch (Throwable e) {
                // This empty string is returned but not stored, so the next call retries the read.
                return "";
            }
        }
        return manufacturer;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号，获取失败时为空字符串
     */
    public final String getModel() {
        if (TextUtils.isEmpty(model)) {
            try {
                model = Build.MODEL;
            } catch (Throwable e) {
                return "";
            }
        }
        return model;
    }

    /**
     * 获取版本（编译版本）
     *
     * @return 版本，获取失败时为空字符串
     */
    public final String getDisplay() {
        if (TextUtils.isEmpty(display)) {
            try {
                display = Build.DISPLAY;
            } catch (Throwable e) {
                return "";
            }
        }
        return display;
    }

    /**
     * 获取品牌
     *
     * @return 品牌，获取失败时为空字符串
     */
    public final String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            try {
                brand = Build.BRAND;
            } catch (Throwable e) {
                return "";
            }
        }
        return brand;
    }

    /**
     * 获取安卓版本号
     *
     * @return 安卓版本号，获取失败时为空字符串
     */
    public final String getReleaseVersion() {
        if (TextUtils.isEmpty(release)) {
            try {
                release = Build.VERSION.RELEASE;
            } catch (Throwable e) {
                return "";
            }
        }
        return release;
    }
}
