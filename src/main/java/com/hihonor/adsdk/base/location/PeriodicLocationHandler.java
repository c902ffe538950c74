/*
 * Requests a location update from LocationProvider at start when one is needed, then every 30
 * minutes on the main thread, with each scheduled task posting the next.
 */
package com.hihonor.adsdk.base.location;

import android.os.Handler;
import android.os.Looper;

/**
 * 位置定时刷新
 */
public class PeriodicLocationHandler implements LocationHandler {

    private static final long REFRESH_INTERVAL = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long lastRefreshTime = 0;

    @Override
    public void start() {
        long currentTime = System.currentTimeMillis();

        // lastRefreshTime starts at 0, so the first start always requests; a later start requests
        // only after more than 1,800,000 ms have passed or while no address is cached.
        if (currentTime - lastRefreshTime > REFRESH_INTERVAL ||
                LocationProvider.getInstance().getLastAddress() == null) {
            LocationProvider.getInstance().requestLocation(1);
        }

        lastRefreshTime = currentTime;
        handler.postDelayed(new RefreshTask(), REFRESH_INTERVAL);
    }

    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            LocationProvider.getInstance().requestLocation(1);
            handler.postDelayed(new RefreshTask(), REFRESH_INTERVAL);
        }
    }
}
