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
}
