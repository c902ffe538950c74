/*
 * Singleton that asks the platform fold-screen manager class, found by name through
 * ReflectionHelper, whether the device folds, whether it folds vertically inward, and which
 * display mode it is in. Each query runs only when DeviceUtils2.isMagicAtLeast6 returns true;
 * otherwise it takes the built-in false or 0. Any reflective failure is logged and becomes that
 * same default.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

/**
 * 折叠屏适配类，通过反射访问折叠屏系统接口
 */
public final class FoldScreenCompat {

    public static final FoldScreenCompat INSTANCE = new FoldScreenCompat();

    private FoldScreenCompat() {
    }

    /**
     * 是否折叠屏设备
     *
     * @return 折叠屏标识 true-折叠屏设备 false-非折叠屏设备
     */
    public final boolean isFoldable() {
        try {
            // The lookup passes no parameter types, so it finds the no-argument method. The class
            // object is passed as the receiver, which Method.invoke ignores for a static method;
            // for an instance method, invoke throws and the catch returns false.
            Object invoke = DeviceUtils2.INSTANCE.isMagicAtLeast6() ? ReflectionHelper.getMethodByName(ReflectionHelper.loadClassByName("com.hihonor.android.fsm.HwFoldScreenManagerEx"), "isFoldable").invoke(ReflectionHelper.loadClassByName("com.hihonor.android.fsm.HwFoldScreenManagerEx")) : false;
            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (Throwable e) {
            SDKLog.INSTANCE.e("CompatHwFoldScreenManagerEx", "Error of isFoldable: " + e.getMessage());
        }
        return false;
    }

    /**
     * 是否折叠屏内折设备
     *
     * @return 内折标识 true-内折设备 false-非内折设备
     */
    public final boolean isVerticalInwardFold() {
        try {
            Object invoke = DeviceUtils2.INSTANCE.isMagicAtLeast6() ? ReflectionHelper.getMethodByName(ReflectionHelper.loadClassByName("com.hihonor.android.fsm.HwFoldScreenManagerEx"), "isVerticalInwardFoldDevice").invoke(ReflectionHelper.loadClassByName("com.hihonor.android.fsm.HwFoldScreenManagerEx")) : false;
            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (Throwable e) {
            SDKLog.INSTANCE.e("CompatHwFoldScreenManagerEx", "Error of isVerticalInwardFoldDevice: " + e.getMessage());
        }
        return false;
    }

    /**
     * 折叠屏当前显示模式
     *
     * @return 显示模式，获取失败时为0
     */
    public final int getFoldDisplayMode() {
        try {
            Object invoke = DeviceUtils2.INSTANCE.isMagicAtLeast6() ? ReflectionHelper.getMethodByName(ReflectionHelper.loadClassByName("com.hihonor.android.fsm.HwFoldScreenManagerEx"), "getDisplayMode").invoke(ReflectionHelper.loadClassByName("com.hihonor.android.fsm.HwFoldScreenManagerEx")) : 0;
            // A result that is not an Integer, such as null, falls through to 0, the same value
            // callers get when reflection fails.
            if (invoke instanceof Integer) {
                return (int) invoke;
            }
        } catch (Throwable e) {
            SDKLog.INSTANCE.e("CompatHwFoldScreenManagerEx", "Error of getDisplayMode: " + e.getMessage());
        }
        return 0;
    }
}
