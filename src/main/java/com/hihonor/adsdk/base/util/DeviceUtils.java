package com.hihonor.adsdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.hihonor.adsdk.base.HnAds;

/**
 * The kind of device the ad views are laid out for.
 */
public final class DeviceUtils {
    /** Smallest width, in dp, of a pad's screen and of an unfolded foldable's. */
    private static final int LARGE_SCREEN_DP = 600;

    private DeviceUtils() {
    }

    /** Whether the device has a hinge, i.e. folds; false before HnAds has a context. */
    public static boolean isFoldingScreen() {
        Context context = HnAds.get().getContext();
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** Whether the screen in use is a phone-sized one, as a foldable's is when folded. */
    public static boolean isFolded() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < LARGE_SCREEN_DP;
    }

    public static boolean isPad(Context context) {
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }
}
