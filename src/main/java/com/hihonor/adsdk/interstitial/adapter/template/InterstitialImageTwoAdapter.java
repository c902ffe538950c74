/*
 * Sizes and loads the single image of an interstitial ad template on top of
 * BaseInterstitialAdapter. Binding is left to the base class, and loading views also sets up click
 * handling. Four layout flags are flipped when CommonUtils.isReversed() is true. The image size
 * comes from the display width scaled for the device class, with height from the image ratio.
 */
package com.hihonor.adsdk.interstitial.adapter.template;

import android.app.Activity;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.util.DeviceUtils;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.CommonUtils;
import com.hihonor.adsdk.interstitial.InterstitialUtils;

public class InterstitialImageTwoAdapter extends BaseInterstitialAdapter {
    private static final String TAG = "InterstitialImageTemplateTwoAdapter";

    @Override
    public void bindAd(BaseAd baseAd, Activity activity) {
        super.bindAd(baseAd, activity);
    }

    @Override
    protected Boolean[] getFlags() {
        // In the reversed case each flag is the inverse of its normal value. What each position
        // controls is decided by the base class.
        Boolean[] booleans = new Boolean[4];
        if (CommonUtils.isReversed()) {
            booleans[0] = false;
            booleans[1] = true;
            booleans[2] = true;
            booleans[3] = false;
        } else {
            booleans[0] = true;
            booleans[1] = false;
            booleans[2] = false;
            booleans[3] = true;
        }
        return booleans;
    }

    @Override
    protected void loadViews() {
        super.loadViews();
        // This runs after the base class has loaded its views.
        setupClickViews();
    }

    @Override
    protected void setViewLoadImage() {
        // On either missing input the method returns before sizing, loading or showMaterial().
        if (mContext == null) {
            AdLog.log(TAG, "setViewLoadImage mContext is null");
            return;
        }
        if (mBaseAd == null) {
            AdLog.log(TAG, "setViewLoadImage mBaseAd is null");
            return;
        }
        int viewWidthForImage;
        int viewHeightForImage;
        float imageRatio = InterstitialUtils.getImageRatio(mBaseAd);
        // Width is a percentage of the available width, depending on the device type
        if (DeviceUtils.isFoldingScreen()
                && !DeviceUtils.isFolded()) {
            AdLog.log(TAG, "setViewLoadImage device is foldingScreenFull");
            // Integer division truncates after each step. For a display width of 1000:
            // 1000*90/100=900, then 900*75/100=675. With ratio 1.5 the height is
            // ceil(675/1.5)=450.
            viewWidthForImage = InterstitialUtils.getDisplayWidth(mBaseAd) * 90 / 100 * 75 / 100;
            viewHeightForImage = (int) Math.ceil(viewWidthForImage / imageRatio);
        } else if (DeviceUtils.isPad(HnAds.get().getContext())) {
            AdLog.log(TAG, "setViewLoadImage device is pad");
            viewWidthForImage = InterstitialUtils.getDisplayWidth(mBaseAd) * 90 / 100 * 70 / 100;
            viewHeightForImage = (int) Math.ceil(viewWidthForImage / imageRatio);
        } else {
            AdLog.log(TAG, "setViewLoadImage device is phone");
            viewWidthForImage = InterstitialUtils.getDisplayWidth(mBaseAd) * 85 / 100 * 75 / 100;
            viewHeightForImage = (int) Math.ceil(viewWidthForImage / imageRatio);
        }

        // The container and the image view get the same computed size.
        setViewSize(mContainerView, viewWidthForImage, viewHeightForImage);
        setViewSize(mImageView, viewWidthForImage, viewHeightForImage);
        // Only the first entry of getImages() is loaded.
        loadImage(mContext, mBaseAd.getImages(), 0, mImageView, mBaseAd.getTrackUrl());

        showMaterial();
    }
}
