// Stand-in for the billing client SDK's Iap (the app and merchant ids the SDK sends with each call).
package com.hihonor.iap.sdk;

public class Iap {
    public static String sAppId;
    public static String sCpId;
}
