package com.hihonor.adsdk.base.location;

/**
 * Keeps the device location up to date once started.
 */
public interface LocationHandler {
    void start();
}
