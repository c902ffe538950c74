package com.hihonor.adsdk.common.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Common helpers of the ad views.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Whether the layout runs right to left for the current locale. */
    public static boolean isReversed() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
