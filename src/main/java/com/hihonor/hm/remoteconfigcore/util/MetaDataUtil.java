package com.hihonor.hm.remoteconfigcore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaDataUtil {
    /**
     * Returns the value stored under key, or null when there is none.
     */
    public static String get(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RemoteConfigManager", "get meta-data error: " + e.getMessage());
            return null;
        }
    }
}
