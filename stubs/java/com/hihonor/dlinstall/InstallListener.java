// Stand-in for the app-market installer SDK's download and install listener.
package com.hihonor.dlinstall;

public interface InstallListener {
    void onDownloadFail(int versionCode, String pkgName, int errorCode, String errorMsg);

    void onDownloadPause(int versionCode, String pkgName);

    void onDownloadProgress(int versionCode, String pkgName, long downloadSize, long totalSize, float progress);

    void onDownloadStart(int versionCode, String pkgName);

    void onDownloadSuccess(int versionCode, String pkgName);

    void onDownloadWaiting(int versionCode, String pkgName);

    void onInstallFail(int versionCode, String pkgName, int errorCode, String errorMsg);

    void onInstallStart(int versionCode, String pkgName);

    void onInstallSuccess(int versionCode, String pkgName);

    void onServiceShutdown();
}
