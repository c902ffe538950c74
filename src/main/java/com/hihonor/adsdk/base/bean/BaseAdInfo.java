package com.hihonor.adsdk.base.bean;

/**
 * One ad of the ad reply.
 */
public class BaseAdInfo {
    private String adId;
    private String adUnitId;
    private String adRequestId;
    private TrackUrl trackUrl;
    private int adType;
    private int pkgType;
    private int promotionPurpose;
    private int dataType;
    private String appPackage;
    private String appVersion;
    private String channelInfo;
    private String templateId;
    private int uninstalleFilter;
    private int dnComponentStyle;
    private int mediaBidMode;
    private boolean autoOpen;
    private int renderMode;

    public String getAdId() {
        return adId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public TrackUrl getTrackUrl() {
        return trackUrl;
    }

    public int getAdType() {
        return adType;
    }

    public int getPkgType() {
        return pkgType;
    }

    public int getPromotionPurpose() {
        return promotionPurpose;
    }

    public int getDataType() {
        return dataType;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getTemplateId() {
        return templateId;
    }

    public int getUninstalleFilter() {
        return uninstalleFilter;
    }

    public int getDnComponentStyle() {
        return dnComponentStyle;
    }

    public int getMediaBidMode() {
        return mediaBidMode;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public int getRenderMode() {
        return renderMode;
    }
}
