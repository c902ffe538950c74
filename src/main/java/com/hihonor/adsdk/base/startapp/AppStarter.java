package com.hihonor.adsdk.base.startapp;

import android.content.Context;
import android.content.Intent;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.common.log.AdLog;

/**
 * Starts the app an ad downloaded, through its launcher intent.
 */
public class AppStarter {
    private static final String TAG = "AppStarter";

    private final DownloadTaskInfo info;
    private boolean autoLaunch;
    private int scene;
    private int clickSubType;
    private Intent intent;

    private AppStarter(DownloadTaskInfo info) {
        this.info = info;
    }

    public static AppStarter create(DownloadTaskInfo info) {
        return new AppStarter(info);
    }

    public AppStarter setAutoLaunch(boolean autoLaunch) {
        this.autoLaunch = autoLaunch;
        return this;
    }

    /** Looks up the app's launcher intent; without one, start does nothing. */
    public AppStarter prepare() {
        Context context = HnAds.get().getContext();
        if (context != null && info != null && info.getPackageName() != null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
        }
        return this;
    }

    public AppStarter setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public AppStarter setClickSubType(int clickSubType) {
        this.clickSubType = clickSubType;
        return this;
    }

    public void start() {
        Context context = HnAds.get().getContext();
        if (context == null || intent == null) {
            AdLog.w(TAG, "start fail, no launch intent.");
            return;
        }
        AdLog.i(TAG, "start " + intent.getPackage() + ", auto = " + autoLaunch + ", scene = " + scene
                + ", clickSubType = " + clickSubType);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
