package detect;

import android.util.Log;

/**
 * Log of the device-risk checks.
 */
public final class DetectLogger {
    private DetectLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
