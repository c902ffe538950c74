package com.hihonor.adsdk.base.bean;

/**
 * One app event (such as a quick app added) uploaded to the ad server.
 */
public class EventInfo {
    private String ppsChannelInfo;
    private String extraJson;
    private int nType;
    private String oaid;
    private String pkgName;
    private long time;

    public void setPpsChannelInfo(String ppsChannelInfo) {
        this.ppsChannelInfo = ppsChannelInfo;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setNType(int nType) {
        this.nType = nType;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
