// Stand-in for the analytics SDK's HiAnalyticTools.
package com.hihonor.hianalytics.util;

import android.content.Context;

public class HiAnalyticTools {
    public static void enableLog(Context context, int level) {
    }
}
