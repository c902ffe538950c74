/*
 * Answers device questions (foldable, tablet, large screen, Magic version) from the screen
 * configuration and from system properties read by reflection, caching property-based answers for
 * the process lifetime. getSystemProperty picks its class through isMagicAtLeast6, whose version
 * comes from getMagicSystemProperty and its fixed class, so the version lookup never re-enters
 * that choice. Methods branching on DeviceUtils.isHonorBrand use properties and fold state on
 * brand devices and only screen size elsewhere.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DeviceUtils2 as DeviceUtils

object DeviceUtils2 {
    //是否折叠屏手机
    private val foldableLazy = lazy {
        try {
            FoldScreenCompat.INSTANCE.isFoldable()
        } catch (e: Throwable) {
            SDKLog.e("HonorDeviceUtils", "Error of isFoldable: " + e.message)
            false
        }
    }

    //平板的特征是否为平板
    private val tabletLazy = lazy {
        // Goes through getSystemProperty, so the first access also settles the Magic version
        // check; an empty or missing value means not a tablet.
        val value = getSystemProperty("ro.build.characteristics", "")
        !value.isNullOrEmpty() && value.contains("tablet")
    }

    // 系统magic版本字符串
    private val magicVersionLazy = lazy {
        getMagicSystemProperty("ro.build.version.magic") ?: ""
    }
    // 系统incremental版本字符串
    private val incrementalVersionLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
        getSystemProperty("ro.build.version.incremental") ?: ""
    }

    //判断平板设备
    /**
     * 判断平板设备
     */
    private fun isTabletCharacteristic(): Boolean {
        return tabletLazy.value
    }

    fun isLargeScreen(): Boolean {
        val configuration = AppContextHolder.getAppContext().resources.configuration
        val screenLayout = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val isLargeScreen = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
        SDKLog.i(
            "HonorDeviceUtils",
            "out brand phone isLarge $isLargeScreen small width dp ${configuration.smallestScreenWidthDp}"
        )
        // Either test is enough: a SCREENLAYOUT_SIZE_LARGE or bigger layout, or a smallest width
        // of at least 600dp, so a normal-size layout with smallestScreenWidthDp 600 still counts
        // as large.
        return isLargeScreen || configuration.smallestScreenWidthDp >= 600
    }

    /**
     * 是否为折叠屏设备
     * @return 如果是折叠屏设备则返回true
     */
    fun isFoldable(): Boolean {
        return foldableLazy.value
    }

    /**
     * 是否为平板
     */
    fun isTablet(): Boolean {
        return if (DeviceUtils.isHonorBrand()) {
            isTabletCharacteristic()
        } else {
            isLargeScreen()
        }
    }


    /**
     * 获取系统Magic版本号
     * @return 返回系统Magic版本号，如果未获取到，则返回空字符串
     */

    fun getMagicVersionString(): String {
        return magicVersionLazy.value
    }

    /**
     * 获取系统Magic版本号的主版本数字
     * @return 返回系统Magic主版本号
     */
    fun getMagicVersionMajor(): Int {
        val magicVersion = getMagicVersionSuffix()
        if (TextUtils.isEmpty(magicVersion)) {
            return 0
        }
        var major = 0
        try {
            // Only the first character of the suffix is parsed, so suffix "7.0" gives 7; a
            // non-digit first character throws, is logged, and leaves 0.
            major = magicVersion.substring(0, 1).toInt()
        } catch (e: Exception) {
            SDKLog.e("HonorDeviceUtils", "Error of getMagicVersion: " + e.message)
        }
        return major
    }

    /**
     * 获取系统Magic版本号的后缀
     */

    fun getMagicVersionSuffix(): String {
        val magicVersionFull = getMagicVersionString()
        // The part after the first underscore is returned, so "a_7.0_b" gives "7.0"; a value with
        // no underscore is returned whole.
        if (magicVersionFull.contains("_")) {
            val versionArr = magicVersionFull.split("_")
            if (versionArr.size > 1) {
                return versionArr[1]
            }
        }
        return magicVersionFull
    }

    fun getSystemPropertiesClassName(): String {
        return if (isMagicAtLeast6()) {
            "com.hihonor.android.os.SystemPropertiesEx"
        } else {
            "android.os.SystemProperties"
        }
    }
    fun isFoldableMagic(): Boolean {
        // Both the cached foldable flag and a fold display mode of exactly 1 are required.
        return isFoldable() && FoldScreenCompat.INSTANCE.getFoldDisplayMode() == 1
    }

    /**
     * 供外部使用的 isFoldableOrLarge 方法，兼容品牌和非品牌逻辑。
     */
    fun isFoldableOrLarge(): Boolean {
        return if (!DeviceUtils.isHonorBrand()) {
            isLargeScreen()
        } else {
            isLargeDevice() && !FoldScreenCompat.INSTANCE.isVerticalInwardFold()
        }
    }

    fun isMagicAtLeast6(): Boolean {
        // The result is memoized in cachedMagicAbove6 after the first call; the trailing !! is
        // needed because the nullable var cannot be smart-cast, and both branches yield a non-null
        // value by then.
        return if (cachedMagicAbove6 != null) {
            cachedMagicAbove6
        } else {
            val magicVersion = getMagicVersionMajor()
            cachedMagicAbove6 = magicVersion >= 6
            cachedMagicAbove6
        }!!
    }

    fun isLargeDevice(): Boolean {
        if (isTabletDevice()) {
            return true
        }
        return isMagicFoldable()
    }


    /**
     * 是否为平板设备
     * @return 是平板设备则返回true
     */
    fun isTabletDevice(): Boolean {
        return isTablet()
    }
    /**
     * 是否为可折叠设备
     * @return 可折叠设备则返回true
     */
    fun isMagicFoldable(): Boolean {
        return isFoldableMagic()
    }




    // 通过反射调用 SystemProperties 的 get 方法读取系统属性
    @SuppressLint("DiscouragedPrivateApi")
    fun getSystemProperty(key: String, defaultValue: String? = null): String? {
        var result = defaultValue
        try {
            val systemPropertiesClazz = ReflectionHelper.loadClassByName(getSystemPropertiesClassName())
            val getMethod = ReflectionHelper.getMethodByName(
                systemPropertiesClazz,
                "get",
                String::class.java,
                String::class.java
            )
            // The get method is invoked reflectively with the class passed as receiver; only a
            // String result replaces the default, and any failure is logged and returns the
            // default, which is null when omitted.
            val getResult = getMethod.invoke(systemPropertiesClazz, key, defaultValue)
            if (getResult is String) {
                result = getResult
            }
        } catch (e: Throwable) {
            SDKLog.e("HonorDeviceUtils", "Error of getSystemProperty: " + e.message)
        }
        return result
    }

    // 固定通过 android.os.SystemProperties 读取，用于获取Magic版本
    @SuppressLint("DiscouragedPrivateApi")
    fun getMagicSystemProperty(key: String, defaultValue: String? = null): String? {
        var result = defaultValue
        try {
            // Fixed to android.os.SystemProperties because getSystemPropertiesClassName needs the
            // Magic version itself; routing this read through getSystemProperty would recurse.
            val systemPropertiesClazz = ReflectionHelper.loadClassByName("android.os.SystemProperties")
            val getMethod = ReflectionHelper.getMethodByName(
                systemPropertiesClazz,
                "get",
                String::class.java,
                String::class.java
            )
            val getResult = getMethod.invoke(systemPropertiesClazz, key, defaultValue)
            if (getResult is String) {
                result = getResult
            }
        } catch (e: Throwable) {
            SDKLog.e("HonorDeviceUtils", "Error of getSystemPropertyForMagicVersion: " + e.message)
        }
        return result
    }

    private var cachedMagicAbove6: Boolean? = null

}
