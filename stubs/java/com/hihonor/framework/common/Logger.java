// Stand-in for the vendor network kit's logger (com.hihonor.framework.common.Logger); writes to android.util.Log.
package com.hihonor.framework.common;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
