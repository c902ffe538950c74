// Stand-in for the cloud-game host message SDK's SdkConfig. The host's server URLs are not in the
// sources: unset until the host (or a test) sets them. The info folders are on external storage.
package com.veltefen.messagesdk.support;

import android.os.Environment;

public class SdkConfig {
    public static String authUrl;
    public static String reportBaseUrl;
    public static String apkInfoDir = Environment.getExternalStorageDirectory() + "/hmcp-apkinfos";
    public static String authInfoDir = apkInfoDir + "/AuthInfo";
}
