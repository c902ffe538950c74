package com.hihonor.adsdk.base.api;

import com.hihonor.adsdk.base.bean.TrackUrl;

import java.util.List;

/**
 * A loaded ad as the reports and the ad views see it.
 */
public interface BaseAd {
    /** URLs of the ad's images. */
    List<String> getImages();

    /** Size, in px, of the ad's images. */
    int getImageWidth();

    int getImageHeight();

    TrackUrl getTrackUrl();

    /** The ad's place in its load response. */
    int getSequence();

    /** The ad's position in the host's list. */
    int getItemPosition();

    /** Package of the app the ad promotes. */
    String getAppPackage();

    /** What the ad promotes; 4 is an app promotion. */
    int getPromotionPurpose();

    int getAdType();

    String getRequestId();

    String getAdId();

    int getPkgType();

    int getDataType();

    String getAppVersion();

    String getChannelInfo();

    String getTemplateId();

    String getUnInstallFilter();

    int getDnComponentStyle();

    int getMediaBidMode();

    boolean isAutoOpen();

    int getRenderMode();

    String getAdUnitId();
}
