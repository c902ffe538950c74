package com.hihonor.adsdk.base.startapp;

import com.hihonor.adsdk.base.startapp.result.LaunchResult;

/**
 * Told the results of an app start's launch steps.
 */
public interface StartAppCallback {
    /**
     * @param finished true for the start's last result
     */
    void onResult(LaunchResult result, boolean finished);
}
