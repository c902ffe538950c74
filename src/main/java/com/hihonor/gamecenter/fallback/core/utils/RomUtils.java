/*
 * Works out the OS name and version, resets font scaling, and reports whether the app runs in a
 * parallel space. detectCustomOs reads a system property on HONOR-branded devices and the Android
 * release elsewhere, then caches both in static fields. The two version checks parse that cached
 * string and compare its major number. isParallelSpace calls isOsVersionAtLeast, so it relies on
 * the same detection.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.android.os.UserHandleEx;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

import java.lang.reflect.Method;

public class RomUtils {
    /**
     * An empty name means detection has not stored anything yet, so getCustomOsVersion keeps
     * calling detectCustomOs until a name is set.
     */
    private static String customOsName = "";
    private static String customOsVersion = "";

    private static String readMagicVersion() {
        String magicVersion = null;

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get(String) is found by reflection and invoked with the class as
            // receiver; the method returns the property text, or null if any step throws.
            Method method = clazz.getDeclaredMethod("get", new Class[]{String.class});
            magicVersion = (String) method.invoke(clazz, new Object[]{"ro.build.version.magic"});
            return magicVersion;
        } catch (Exception e) {
            SDKLog.INSTANCE.e("Rom", "getSystemPropertyValue Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The brand argument matters only until a name is cached; after that, the cached version is
     * returned whatever brand is passed.
     */
    public static String getCustomOsVersion(String buildBrand) {
        if (TextUtils.isEmpty(customOsName)) {
            detectCustomOs(buildBrand);
        }

        return customOsVersion;
    }

    /**
     * 通过系统属性检测设备系统名称与版本号
     */
    private static void detectCustomOs(String buildBrand) {
        try {
            if ("HONOR".equals(normalizeString(buildBrand))) {
                // The property is read twice, once to test it and once to store it. If it is empty
                // on a HONOR device, nothing is cached and detection runs again on the next call.
                if (!TextUtils.isEmpty(readMagicVersion())) {
                    customOsName = "MagicUI";
                    customOsVersion = readMagicVersion();
                }
            } else {
                customOsName = "Android";
                customOsVersion = Build.VERSION.RELEASE;
            }
        } catch (Exception e) {
            SDKLog.INSTANCE.e("Rom", "setCustomOSInfo Exception: " + e.getMessage());
        }
    }

    /**
     * 更新配置，将字体缩放重置为默认值
     *
     * @param resources 资源
     * @return Resources
     */
    public static Resources disableFontScaling(Resources resources) {
        // updateConfiguration receives the configuration after resetFontScale has set its
        // fontScale to 1.0 when needed.
        resources.updateConfiguration(resetFontScale(resources), resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 替换字符串中的空格并转换为大写
     *
     * @param source 字符串
     * @return String 字符串
     */
    public static String normalizeString(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // For "Honor X" the result is "HONORX"; only plain spaces are removed, and toUpperCase
        // uses the default locale.
        return source.replaceAll(" ", "").toUpperCase();
    }

    /**
     * 判断是否在分身空间
     *
     * @return "1"-在分身空间 "0"-不在分身空间
     */
    public static String isParallelSpace() {
        long current = System.currentTimeMillis();
        boolean isInParallelSpace = false;
        try {
            int uid = UserHandleEx.myUserId();
            // On OS major version 8 or later, the user's custom label decides, and a label of 1
            // means parallel space.
            if (isOsVersionAtLeast(8.0f)) {
                isInParallelSpace = (UserHandleEx.getCustomLabel(uid) == 1);
            } else if (uid >= 100 && uid < 120) {
                isInParallelSpace = true;
            }
        } catch (Throwable e) {
            SDKLog.INSTANCE.e("Rom", "get parallel space exception msg: " + e.getMessage());
            isInParallelSpace = false;
        }
        SDKLog.INSTANCE.d("Rom",
                "get parallel space " + isInParallelSpace + " time=" + (System.currentTimeMillis() - current));
        return isInParallelSpace ? "1" : "0";
    }

    /**
     * 重置字体大小
     *
     * @param resources 资源
     * @return Configuration
     */
    public static Configuration resetFontScale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            SDKLog.INSTANCE.i("Rom", "updateConfiguration reset fontScale = " + configuration.fontScale);
            configuration.fontScale = 1.0f;
        }
        return configuration;
    }

    /**
     * 判断系统主版本号是否不小于7
     *
     * @return 是否不小于7
     */
    public static boolean isOsVersionAboveSeven() {
        String result = RomUtils.getCustomOsVersion(Build.BRAND);
        if (TextUtils.isEmpty(result)) {
            SDKLog.INSTANCE.i("Rom", "osVersionGreaterThanSeven osVersion is null");
            return false;
        }
        SDKLog.INSTANCE.d("Rom", "osVersionGreaterThanSeven osVersion " + result);
        // Only a value with exactly one underscore passes. For "a_7.1" the part after the
        // underscore splits into "7" and "1", giving major 7. A value with no underscore, such as
        // "14", returns false.
        String[] strings = result.split("_");
        if (strings != null && strings.length == 2) {
            String[] version = strings[1].split("\\.");
            if (version != null && version.length > 0) {
                int number = 0;
                try {
                    number = Integer.parseInt(version[0]);
                    SDKLog.INSTANCE.d("Rom", "osVersionGreaterThanSeven version " + number);
                } catch (NumberFormatException e) {
                    SDKLog.INSTANCE.e("Rom", "osVersionGreaterThanSeven covert number exception message=" + e.getMessage());
                }
                // A major part that fails to parse stays 0 and fails the check; the int is widened
                // to float before it is compared with 7.0.
                if (number >= 7.0f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断系统主版本号是否不小于输入版本号
     *
     * @param osVersion 比较的版本号
     * @return 是否不小于输入版本号
     */
    public static boolean isOsVersionAtLeast(float osVersion) {
        // Parsing matches isOsVersionAboveSeven but compares against the given threshold: for
        // "a_8.0" and 8.0, major 8 passes.
        String result = RomUtils.getCustomOsVersion(Build.BRAND);
        if (TextUtils.isEmpty(result)) {
            SDKLog.INSTANCE.i("Rom", "osVersionGreaterThanSeven osVersion is null");
            return false;
        }
        SDKLog.INSTANCE.d("Rom", "osVersionGreaterThanSeven osVersion " + result);
        String[] strings = result.split("_");
        if (strings != null && strings.length == 2) {
            String[] version = strings[1].split("\\.");
            if (version != null && version.length > 0) {
                int number = 0;
                try {
                    number = Integer.parseInt(version[0]);
                    SDKLog.INSTANCE.d("Rom", "osVersionGreaterThanSeven version " + number);
                } catch (NumberFormatException e) {
                    SDKLog.INSTANCE.e("Rom", "osVersionGreaterThanSeven covert number exception message=" + e.getMessage());
                }
                if (number >= osVersion) {
                    return true;
                }
            }
        }
        return false;
    }
}
