package com.hihonor.adsdk.common.log;

import android.util.Log;

/**
 * The ad SDK's log, written to android.util.Log under an "HnAds-" tag.
 */
public final class AdLog {
    private static final String PREFIX = "HnAds-";

    private AdLog() {
    }

    public static void d(String tag, Object msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    /** Formats msg with args, String.format style, when there are any. */
    public static void info(String tag, String msg, Object... args) {
        i(tag, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
