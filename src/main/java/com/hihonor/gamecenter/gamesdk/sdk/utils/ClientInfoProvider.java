package com.hihonor.gamecenter.gamesdk.sdk.utils;

import android.app.Activity;
import android.os.Build;

import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker;

/**
 * Provides multi window flag
 */
public final class ClientInfoProvider {
    public static final ClientInfoProvider INSTANCE = new ClientInfoProvider();
    private ClientInfoProvider() {
    }

    /**
     * Return current app is in multi window
     *
     * @return "1" is in multi window or "0" is not
     */
    public static String getMultiWindowFlag() {
        String multiWindowFlag = "0";
        // isInMultiWindowMode exists from API 24 (N), so older devices always report "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity top = ActivityTracker.INSTANCE.getTopActivity();
            // With no tracked top activity, the flag also stays "0".
            if (top != null && top.isInMultiWindowMode()) {
                multiWindowFlag = "1";
            }
        }
        return multiWindowFlag;
    }
}
