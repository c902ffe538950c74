package com.hihonor.adsdk.base.dp.entity;

/**
 * A tracked ad install, stored through AdTrackDao.
 */
public class AdTrack {
    private String adId;
    private String requestId;

    public String getAdId() {
        return adId;
    }

    public String getRequestId() {
        return requestId;
    }
}
