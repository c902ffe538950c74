package com.hihonor.adsdk.base.location;

import android.content.Context;
import android.location.Address;

import com.hihonor.adsdk.base.HnAds;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the last known address; requests refresh it in the background.
 */
public class LocationProvider {
    private static final LocationProvider INSTANCE = new LocationProvider();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Address lastAddress;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public Address getLastAddress() {
        return lastAddress;
    }

    /**
     * Fetches the address with the fetcher of type (1 GPS, 2 network); a miss keeps the old one.
     */
    public void requestLocation(int type) {
        LocationFetcher fetcher = LocationHandlerFactory.create(type);
        Context context = HnAds.get().getContext();
        if (fetcher == null || context == null) {
            return;
        }
        executor.execute(() -> {
            Address address = fetcher.fetch(context);
            if (address != null) {
                lastAddress = address;
            }
        });
    }
}
