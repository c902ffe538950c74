package com.hihonor.adsdk.base.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.common.log.AdLog;

/**
 * What the SDK knows about its host: the host app's version, read from its package.
 */
public final class InitConfigHolder {
    private static final InitConfigHolder INSTANCE = new InitConfigHolder();

    private InitConfigHolder() {
    }

    public static InitConfigHolder getInstance() {
        return INSTANCE;
    }

    /** The host's version code, or 0 before init. */
    public int getVersionCode() {
        PackageInfo info = hostPackage();
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    /** The host's version name, or "" before init. */
    public String getVersionName() {
        PackageInfo info = hostPackage();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo hostPackage() {
        Context context = HnAds.get().getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AdLog.e("InitConfigHolder", "host package not found. " + e.getMessage());
            return null;
        }
    }
}
