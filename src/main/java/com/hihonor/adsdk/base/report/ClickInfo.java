package com.hihonor.adsdk.base.report;

/**
 * What a click or load report carries (filled from JSON).
 */
public class ClickInfo {
    private String itemPos;
    private String clickType;
    private String errorCode;
    private String errorMsg;
    private String msg;
    private String playerSource;
    private int loadType;
    private String rewardType;
    private int rewardAmount;
    private int adType;
    private String sessionId;
    private String adId;
    private String posId;
    private int pkgType;
    private int promotionPurpose;
    private String requestId;
    private String extraKey;
    private String unInstallFilter;
    private int mediaBidMode;
    private String appPackage;
    private String appVersion;
    private String channelInfo;

    public String getItemPos() {
        return itemPos;
    }

    public String getClickType() {
        return clickType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlayerSource() {
        return playerSource;
    }

    public int getLoadType() {
        return loadType;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getAdType() {
        return adType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public int getPkgType() {
        return pkgType;
    }

    public int getPromotionPurpose() {
        return promotionPurpose;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getUnInstallFilter() {
        return unInstallFilter;
    }

    public int getMediaBidMode() {
        return mediaBidMode;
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
}
