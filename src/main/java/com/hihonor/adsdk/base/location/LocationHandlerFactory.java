/*
 * Maps a numeric source type to a new location fetcher: 1 gives a GPS fetcher and 2 a network one,
 * while any other value logs a warning and returns null, so callers must check the result.
 */
package com.hihonor.adsdk.base.location;

import com.hihonor.adsdk.common.log.AdLog;

/**
 * 创建LocationFetcher
 */
public class LocationHandlerFactory {

    private static final String TAG = "LocationHandlerFactory";

    public static LocationFetcher create(int type) {
        BaseLocationFetcher fetcher = null;
        switch (type) {
            case 1: //gps
                fetcher = new GpsLocationFetcher();
                break;
            case 2: //network
                fetcher = new NetworkLocationFetcher();
                break;
            default:
                AdLog.warn(TAG, "cannot create LocationHandler");
                break;
        }
        return fetcher;
    }
}
