// Stand-in for Kuaishou's channel reader (com.kwai.monitor.payload): the APK carries no
// sub-channel here.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
