package com.ht.adsdk.core.utils;

import android.util.Log;

/**
 * 广告层日志
 */
public class HTLog {

    private static final String TAG = "HT_AD";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
