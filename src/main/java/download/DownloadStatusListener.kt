/*
 * Gives every InstallListener callback a default body that only writes one log line under a fixed
 * tag, so subclasses override just the events they act on. Failure events log at error level with
 * their error code and message. Other events log at info level with the package name, and
 * onServiceShutdown logs only its own name.
 */
package download

import com.hihonor.dlinstall.InstallListener
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

abstract class DownloadStatusListener: InstallListener {

    private val TAG = "s_c_620hnr"
    /**
     * Unlike the other callbacks, this line and onInstallFail leave out pkgName, so the failing
     * package does not appear in the log.
     */
    override fun onDownloadFail(versionCode: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.e(TAG,"onDownloadFail -> errorCode:$errorCode,errorMsg:$errorMsg")
    }

    override fun onDownloadPause(versionCode: Int, pkgName: String) {
        SDKLog.i(TAG,"onDownloadPause -> $pkgName")
    }

    override fun onDownloadProgress(versionCode: Int, pkgName: String, downloadSize: Long, totalSize: Long, progress: Float) {
        SDKLog.i(TAG,"onDownloadProgress -> $pkgName")
    }

    override fun onDownloadStart(versionCode: Int, pkgName: String) {
        SDKLog.i(TAG,"onDownloadStart -> $pkgName")
    }

    override fun onDownloadSuccess(versionCode: Int, pkgName: String) {
        SDKLog.i(TAG,"onDownloadSuccess -> $pkgName")
    }

    override fun onDownloadWaiting(versionCode: Int, pkgName: String) {
        SDKLog.i(TAG,"onDownloadWaiting -> $pkgName")
    }

    override fun onInstallFail(versionCode: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.e(TAG,"onInstallFail -> errorCode:$errorCode,errorMsg:$errorMsg")
    }

    override fun onInstallStart(versionCode: Int, pkgName: String) {
        SDKLog.i(TAG,"onInstallStart -> $pkgName")
    }

    override fun onInstallSuccess(versionCode: Int, pkgName: String) {
        SDKLog.i(TAG,"onInstallSuccess -> $pkgName")
    }

    override fun onServiceShutdown() {
        SDKLog.i(TAG,"onServiceShutdown")
    }


}
