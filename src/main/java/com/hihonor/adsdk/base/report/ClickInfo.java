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
}
