package com.hihonor.adsdk.base.startapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.report.constants.ReportSource;
import com.hihonor.adsdk.base.startapp.result.LaunchResult;
import com.hihonor.adsdk.common.log.AdLog;

/**
 * Starts the ad's app through its launcher intent, or opens the ad's landing page.
 */
public class StartAppLauncher {
    private static final String TAG = "StartAppLauncher";

    /** A delayed landing page opens this long after the failed start before it. */
    static final long DEFAULT_DELAY_MS = 500L;

    private final AdItemInfo adItem;
    /** The launch tried last: ReportSource.sourceOne the app, sourceTwo the landing page, 0 none. */
    private int source;

    public StartAppLauncher(AdItemInfo adItem) {
        this.adItem = adItem;
    }

    /**
     * Starts the app, else opens the landing page, and tells the callback how it ended.
     */
    public void start(StartAppCallback callback) {
        LaunchResult result = launchAppWithResult();
        if (result.getCode() != LaunchResult.SUCCESS) {
            result = launchDefault(false);
        }
        if (callback != null) {
            callback.onResult(result, true);
        }
    }

    public LaunchResult launchAppWithResult() {
        source = ReportSource.sourceOne;
        Context context = HnAds.get().getContext();
        String pkg = adItem == null ? null : adItem.getAppPackage();
        if (context == null || TextUtils.isEmpty(pkg)) {
            return new LaunchResult(LaunchResult.NO_TARGET, "no app package");
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return new LaunchResult(LaunchResult.NO_TARGET, pkg + " is not installed");
        }
        return startIntent(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the landing page; with delay it opens after DEFAULT_DELAY_MS on the main thread.
     */
    public LaunchResult launchDefault(boolean delay) {
        source = ReportSource.sourceTwo;
        Context context = HnAds.get().getContext();
        Intent intent = viewIntent(context, adItem == null ? null : adItem.getLandingUrl());
        if (intent == null) {
            return new LaunchResult(LaunchResult.NO_TARGET, "no landing page to open");
        }
        if (delay) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> startIntent(context, intent), DEFAULT_DELAY_MS);
            return new LaunchResult(LaunchResult.SUCCESS, "landing page opens in " + DEFAULT_DELAY_MS + " ms");
        }
        return startIntent(context, intent);
    }

    public int getSource() {
        return source;
    }

    /** A view intent for url, or null when there is no context or url, or no app opens it. */
    static Intent viewIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    static LaunchResult startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            AdLog.i(TAG, "started " + intent);
            return new LaunchResult(LaunchResult.SUCCESS, "started");
        } catch (ActivityNotFoundException | SecurityException e) {
            AdLog.e(TAG, "start error. " + e.getMessage());
            return new LaunchResult(LaunchResult.START_FAILED, String.valueOf(e.getMessage()));
        }
    }
}
