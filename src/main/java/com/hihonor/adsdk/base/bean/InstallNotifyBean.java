package com.hihonor.adsdk.base.bean;

/**
 * An app installed from an ad, as the install reports see it (filled from JSON).
 */
public class InstallNotifyBean {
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
    private int dnComponentStyle;
    private int mediaBidMode;
    private boolean autoOpen;
    private int sequence;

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

    public int getDnComponentStyle() {
        return dnComponentStyle;
    }

    public int getMediaBidMode() {
        return mediaBidMode;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public int getSequence() {
        return sequence;
    }
}
