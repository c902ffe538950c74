package com.hihonor.adsdk.interstitial;

import android.content.res.Resources;

import com.hihonor.adsdk.base.api.BaseAd;

/**
 * Sizes of the interstitial ad's image.
 */
public final class InterstitialUtils {
    /** Width to height of an image whose size the ad doesn't give. */
    private static final float DEFAULT_RATIO = 1.5f;

    private InterstitialUtils() {
    }

    /** The ad's image width over its height. */
    public static float getImageRatio(BaseAd baseAd) {
        if (baseAd == null || baseAd.getImageWidth() <= 0 || baseAd.getImageHeight() <= 0) {
            return DEFAULT_RATIO;
        }
        return (float) baseAd.getImageWidth() / baseAd.getImageHeight();
    }

    /** The width, in px, the ad is shown in: the display's, as an interstitial is full screen. */
    public static int getDisplayWidth(BaseAd baseAd) {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
