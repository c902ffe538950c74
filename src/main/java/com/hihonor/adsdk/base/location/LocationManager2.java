/*
 * Process-wide singleton, created lazily through the holder class, that reads the cached address
 * from LocationProvider and starts periodic location refresh at most once.
 */
package com.hihonor.adsdk.base.location;

import android.location.Address;

/**
 * 位置管理类
 */
public class LocationManager2 {

    private LocationHandler handler;

    /**
     * getInstance
     *
     * @return LocationManager2 instance
     */
    public static LocationManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * getAddress
     *
     * @return Address
     */
    public Address getAddress() {
        return LocationProvider.getInstance().getLastAddress();
    }

    /**
     * 启动位置定时刷新
     */
    public synchronized void startUpdates() {
        // handler is never cleared, so only the first call starts refreshing; synchronized stops
        // two racing first calls from both creating one.
        if (handler != null) {
            return;
        }
        handler = new PeriodicLocationHandler();
        handler.start();
    }

    private LocationManager2() {

    }

    private static final class InstanceHolder {
        private static final LocationManager2 INSTANCE = new LocationManager2();
    }
}
