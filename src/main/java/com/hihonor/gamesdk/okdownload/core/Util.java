package com.hihonor.gamesdk.okdownload.core;

/**
 * The download engine's log hook.
 */
public class Util {
    private static volatile Logger logger;

    public interface Logger {
        void e(String tag, String msg, Exception e);

        void w(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void d(String tag, String msg) {
        Logger l = logger;
        if (l != null) {
            l.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        Logger l = logger;
        if (l != null) {
            l.e(tag, msg, e);
        }
    }
}
