package com.hihonor.adsdk.base.bean;

/**
 * An ad an event is reported for (filled from JSON).
 */
public class EventAdImpl {
    private int adType;
    private String requestId;
    private String adId;
    private int pkgType;
    private int promotionPurpose;
    private int dataType;
    private String appPackage;
    private String appVersion;
    private String channelInfo;
    private String templateId;
    private String unInstallFilter;
    private int dnComponentStyle;
    private int mediaBidMode;
    private boolean autoOpen;
    private int renderMode;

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

    public String getChannelInfo() {
        return channelInfo;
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

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public int getRenderMode() {
        return renderMode;
    }
}
