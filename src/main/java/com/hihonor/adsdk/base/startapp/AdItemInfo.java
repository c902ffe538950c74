package com.hihonor.adsdk.base.startapp;

/**
 * The ad an app start belongs to (filled from the ad reply).
 */
public class AdItemInfo {
    /** The deep link loaded for the ad; tried first when set. */
    private String loadUrl;
    private boolean deepLinkEnabled;
    private boolean appInstalled;
    private String appPackage;
    /** The web page opened when the app can't be started. */
    private String landingUrl;
    private int sourceType;
    private int adPosition;
    private String appId;
    private String sessionId;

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
