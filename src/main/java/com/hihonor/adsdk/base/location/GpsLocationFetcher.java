package com.hihonor.adsdk.base.location;

import android.location.LocationManager;

public class GpsLocationFetcher extends BaseLocationFetcher {
    @Override
    protected String getProvider() {
        return LocationManager.GPS_PROVIDER;
    }
}
