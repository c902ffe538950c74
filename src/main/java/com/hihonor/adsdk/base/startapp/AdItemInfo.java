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
    /** The deep link loaded for the ad; tried first when set. */
    private String loadUrl;
    private boolean deepLinkEnabled;
    private boolean appInstalled;
    /** The web page opened when the app can't be started. */
    private String landingUrl;
    private int sourceType;
    private int adPosition;
    private String appId;
    private String sessionId;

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

    public String getLoadUrl() {
        return loadUrl;
    }

    public boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }

    public boolean isAppInstalled() {
        return appInstalled;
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

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
