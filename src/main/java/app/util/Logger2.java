/*
 * Routes log output to Android's Log with a fixed tag prefix, gated by the shared enabled flag,
 * which starts off. Every level method ends in printLog. logError and the Throwable overloads
 * reduce an exception to its message, so a throwable with no message logs nothing. logRaw skips
 * the flag and writes at info level.
 */
package app.util;

import android.util.Log;

public abstract class Logger2 {

    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void logDebug(String tag, Object msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    public static void logDebug(Throwable tr) {
        logDebug(null, tr);
    }

    public static void logError(String tag, Object msg) {
        msg = msg != null && msg instanceof Throwable ? ((Throwable) msg).getMessage() : msg;
        printLog(Log.ERROR, tag, msg);
    }

    public static void logError(Throwable tr) {
        logError(null, tr);
    }

    public static void logInfo(String tag, Object msg) {
        printLog(Log.INFO, tag, msg);
    }

    public static void logWarn(String tag, Object msg) {
        printLog(Log.WARN, tag, msg);
    }

    public static void logWarn(Throwable tr) {
        logWarn(null, tr);
    }

    public static void printLog(int level, String tag, Object msg) {
        if (!Logger2.enabled) return;

        tag = tag != null ? String.format("%s.%s", "misarel", tag) : "misarel";
        // Android rejects log tags longer than 23 characters on older releases; "misarel." already
        // takes 8 of them.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }

        String content = null;
        // Only String and Throwable messages are printed; any other object leaves content null and
        // is dropped.
        if (msg instanceof String) {
            content = (String) msg;
        } else if (msg != null && msg instanceof Throwable) {
            content = ((Throwable) msg).getMessage();
        }

        if (content == null) {
            return;
        }

        if (content.length() < 4000) {
            Log.println(level, tag, content);
        } else {
            // Long messages are split into 4000-character pieces: a 9500-character message prints
            // as 0–4000, 4000–8000 and 8000–9500.
            int index = 0;
            int maxLength = 4000;
            while (index < content.length()) {
                int end = index + maxLength >= content.length() ? content.length() : index + maxLength;
                Log.println(level, tag, content.substring(index, end));
                index = end;
            }
        }
    }

    public static void logRaw(String tag, String msg) {
        tag = tag != null ? String.format("%s.%s", "misarel", tag) : "misarel";
        Log.i(tag, msg);
    }

}
