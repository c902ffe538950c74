package com.hihonor.adsdk.base.startapp;

/**
 * The ad an app start belongs to (filled from the ad reply).
 */
public class AdItemInfo {
    private int adType;
    private String requestId;
    private String adId;
    private int pkgType;
    private int promotionPurpose;
    private int dataType;
    private String appPackage;
    private String appVersion;
    private String templateId;
    private String unInstallFilter;
    private int dnComponentStyle;
    private int mediaBidMode;
    private boolean autoOpen;
    private int sequence;
    private int index;

    public int getAdType() {
        return adType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdId() {
        return adId;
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

    public String getTemplateId() {
        return templateId;
    }

    public String getUnInstallFilter() {
        return unInstallFilter;
    }

    public int getDnComponentStyle() {
        return dnComponentStyle;
    }

    public int getMediaBidMode() {
        return mediaBidMode;
    }

    public boolean getAutoOpen() {
        return autoOpen;
    }

    public int getSequence() {
        return sequence;
    }

    public int getIndex() {
        return index;
    }
}
