package com.hihonor.adsdk.base.location;

import android.location.LocationManager;

public class NetworkLocationFetcher extends BaseLocationFetcher {
    @Override
    protected String getProvider() {
        return LocationManager.NETWORK_PROVIDER;
    }
}
