package com.hihonor.adsdk.base.bean;

/**
 * One ad of the ad reply.
 */
public class BaseAdInfo {
    private String adId;
    private String adUnitId;
    private String adRequestId;
    private TrackUrl trackUrl;

    public String getAdId() {
        return adId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public TrackUrl getTrackUrl() {
        return trackUrl;
    }
}
