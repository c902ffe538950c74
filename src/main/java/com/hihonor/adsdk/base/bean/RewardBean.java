package com.hihonor.adsdk.base.bean;

/**
 * A reward granted by a rewarded ad, as the reward reports see it (filled from JSON).
 */
public class RewardBean {
    private int adType;
    private String adRequestId;
    private String adId;
    private int dataType;
    private String appPackage;
    private String channelInfo;
    private String appVersion;
    private String templateId;
    private int dnComponentStyle;
    private int mediaBidMode;
    private boolean autoOpen;
    private int sequence;

    public int getAdType() {
        return adType;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public String getAdId() {
        return adId;
    }

    public int getDataType() {
        return dataType;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getAppVersion() {
        return appVersion;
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

    public boolean getAutoOpen() {
        return autoOpen;
    }

    public int getSequence() {
        return sequence;
    }
}
