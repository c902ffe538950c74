package com.hihonor.adsdk.base.bean;

/**
 * Player state sent with a video report (serialized whole into its msg).
 */
public class VideoReportBean {
    private int playerSource;
    private int playAction;

    public int getPlayerSource() {
        return playerSource;
    }

    public int getPlayAction() {
        return playAction;
    }
}
