package com.hihonor.adsdk.base.download;

/**
 * An app download started from an ad (filled from the download record).
 */
public class DownloadTaskInfo {
    private String requestId;
    private String adId;
    private String packageName;
    private int status;
    private boolean autoOpen;
    private int scene;
    private int clickSubType;
    private int adType;
    private int pkgType;
    private int dataType;
    private String appVersion;
    private String channelInfo;
    private String templateId;
    private String unInstallFilter;
    private int dnComponentStyle;
    private int mediaBidMode;
    private int buttonDownloadMode;
    private int graphicDownloadMode;
    private int sequence;
    private int index;
    private int newLandingPageType;

    public String getRequestId() {
        return requestId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public int getScene() {
        return scene;
    }

    public int getClickSubType() {
        return clickSubType;
    }

    public int getAdType() {
        return adType;
    }

    public int getPkgType() {
        return pkgType;
    }

    public int getDataType() {
        return dataType;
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

    public int getButtonDownloadMode() {
        return buttonDownloadMode;
    }

    public int getGraphicDownloadMode() {
        return graphicDownloadMode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getIndex() {
        return index;
    }

    public int getNewLandingPageType() {
        return newLandingPageType;
    }
}
