// Stand-in for the billing client SDK's DeviceUtilForIapSdk (device brand checks).
package com.hihonor.iap.framework.utils;

import android.os.Build;

public class DeviceUtilForIapSdk {
    public static boolean isHonorNewPhone() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    /** The ROM version is not readable here; an Honor phone on Android 11 or later counts. */
    public static boolean isMagicUI6AndAbove() {
        return isHonorNewPhone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
