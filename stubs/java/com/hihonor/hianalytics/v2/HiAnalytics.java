// Stand-in for the analytics SDK's HiAnalytics (the user id sent with events).
package com.hihonor.hianalytics.v2;

public class HiAnalytics {
    public static void setUPID(String id) {
    }
}
