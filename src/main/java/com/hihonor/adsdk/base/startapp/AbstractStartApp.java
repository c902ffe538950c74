package com.hihonor.adsdk.base.startapp;

import android.content.Context;
import android.content.Intent;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.startapp.result.LaunchResult;
import com.hihonor.adsdk.common.log.AdLog;

/**
 * An app start that first opens the ad's load URL as a deep link.
 */
public abstract class AbstractStartApp {
    protected final AdItemInfo adItem;

    protected AbstractStartApp(AdItemInfo adItem) {
        this.adItem = adItem;
    }

    /**
     * Runs the start and tells the callback its last result.
     */
    public void start(StartAppCallback callback) {
        LaunchResult result = startActivityForDefault(true);
        if (result == null) {
            result = new LaunchResult(LaunchResult.NO_TARGET, "HnAds not initialized");
        }
        handleRemoteResult(result, callback, true);
    }

    /**
     * Opens the load URL; null when the SDK has no context to start from. delay is for the
     * subclasses' landing page.
     */
    protected LaunchResult startActivityForDefault(boolean delay) {
        Context context = HnAds.get().getContext();
        if (context == null) {
            AdLog.w(getLogTag(), "startActivityForDefault, no context.");
            return null;
        }
        Intent intent = StartAppLauncher.viewIntent(context, getLoadUrl());
        if (intent == null) {
            return new LaunchResult(LaunchResult.NO_TARGET, "no app opens the load url");
        }
        return StartAppLauncher.startIntent(context, intent);
    }

    /**
     * Tells the callback a step's result; finished marks the start's last one.
     */
    protected void handleRemoteResult(LaunchResult result, StartAppCallback callback, boolean finished) {
        AdLog.i(getLogTag(), "handleRemoteResult, code = " + result.getCode() + ", finished = " + finished);
        if (callback != null) {
            callback.onResult(result, finished);
        }
    }

    /** The app is started only when the ad allows it and the app is installed. */
    protected boolean checkLaunchCondition(boolean deepLinkEnabled, boolean appInstalled) {
        return deepLinkEnabled && appInstalled;
    }

    public abstract String getLoadUrl();

    protected abstract String getLogTag();
}
