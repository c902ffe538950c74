// Stand-in for the vendor network kit's Logger, handing on to android.util.Log.
package com.hihonor.framework.common;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
