/*
 * Checks whether the game center app is installed and recent enough to handle downloads, and
 * starts downloads either through DownloadClient or through an InstallLauncher task. isGcInstall
 * and isGcSupportDownload query the package manager on every read. isGcSupportDownload compares
 * the installed version code with GAME_CENTER_DOWNLOAD_VERSION_CODE and treats a missing package
 * as version 0. go2GcDownload passes a package name to DownloadClient and logs failures and
 * progress from its callback. The object also implements InstallListener, but every one of those
 * callbacks only logs.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.hihonor.dlinstall.DownloadInstallTask
import com.hihonor.dlinstall.InstallLauncher
import com.hihonor.dlinstall.InstallListener
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import downloadapi.DownloadCallback
import app.download.model.DownloadInfo2
import talnenix.crypto.DownloadCommand
import downloadmodel.DownloadState
import sdk.download.DownloadClient
import java.util.Locale

internal object DownloadByGcOrMarket : InstallListener {
    private const val TAG = "DownloadByGcOrMarket"
    private const val GAME_CENTER_PKG = "com.hihonor.gamecenter"
    private const val GAME_CENTER_DOWNLOAD_VERSION_CODE = 160007100

    /**
     * Returns true only when getPackageInfo succeeds; NameNotFoundException is read as not
     * installed.
     */
    private fun isInstall(pkgName: String): Boolean {
        val context = AppContextProvider.sAppContext
        var droneInfo: PackageInfo? = null
        try {
            droneInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // ignore
        }
        return droneInfo != null
    }

    /**
     * An empty string from getVersion becomes 0, so a missing package always fails the
     * minimum-version check.
     */
    private fun getVersionCode(pkgName: String): Int {
        val version = getVersion(pkgName)
        return if (TextUtils.isEmpty(version)) 0 else version.toInt()
    }

    /**
     * Returns versionCode as a decimal string, or an empty string when the package manager is null
     * or the lookup throws.
     */
    private fun getVersion(pkgName: String): String {
        var version = ""
        val pm: PackageManager? = AppContextProvider.sAppContext.packageManager
        if (pm != null) {
            try {
                val pinfo = pm.getPackageInfo(pkgName, 0)
                version = pinfo.versionCode.toString()
            } catch (e: RuntimeException) {
                SDKLog.e(TAG, "Failed to get Package managers Package Info")
            } catch (e: PackageManager.NameNotFoundException) {
                SDKLog.e(TAG, "Failed to get Package managers Package Info")
            }
        }
        return version
    }

    // 判断是否荣耀手机
    private fun isHonor(): Boolean {
        // Upper-casing with Locale.ROOT keeps the brand comparison independent of the device
        // locale.
        val brand = Build.BRAND.uppercase(Locale.ROOT)
        return TextUtils.equals("HONOR", brand) || TextUtils.equals("RONGYAO", brand)
    }


    /**
     * Evaluated on each read, so it reflects installs or removals since the last read.
     */
    val isGcInstall: Boolean
        get() = isInstall(GAME_CENTER_PKG)

    val isGcSupportDownload: Boolean
        get() {
            // Example: an installed versionCode of 160007099 gives false, while 160007100 or
            // higher gives true.
            return getVersionCode(GAME_CENTER_PKG) >= GAME_CENTER_DOWNLOAD_VERSION_CODE
        }

    fun go2GcDownload(pkgName: String) {
        // Requires sAppContext to be an Application instance; otherwise the cast throws.
        DownloadClient
            .init(AppContextProvider.sAppContext as Application)
            .download(pkgName, DownloadCommand.CONTINUE, showNotification = true)
            .registerCallback(object : DownloadCallback {
                override fun onFail(pkgName: String?, errorCode: Int) {
                    SDKLog.e(TAG, "pkgName->$pkgName,errorCode -> $errorCode")
                }

                override fun onPublish(downloadInfoBean: DownloadInfo2) {
                    SDKLog.e(
                        TAG,
                        "onPublish progress -> " +
                            "${downloadInfoBean.getProgress()}, downloadstate:${downloadInfoBean.getState()}",
                    )
                    // Reaching the INSTALLING status is only logged; no other action is taken.
                    if (downloadInfoBean.getState() == DownloadState.INSTALLING.status) {
                        SDKLog.e(TAG, "finish download, destroy floating layer.")
                    }
                }
            })
    }

    fun getDownloadInstallTask(pkgName: String): DownloadInstallTask? {
        // An empty package name returns null without building a task; any other name builds one
        // with autoInstall enabled.
        return if (pkgName.isEmpty()) {
            null
        } else {
            InstallLauncher.create(AppContextProvider.sAppContext, pkgName)
                .autoInstall(true)
                .build()
        }
    }

    /**
     * This callback and all the InstallListener callbacks below only log the package name.
     */
    override fun onDownloadFail(taskId: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.i(TAG, "onDownloadFail -> $pkgName")
    }

    override fun onDownloadPause(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadPause -> $pkgName")
    }

    override fun onDownloadProgress(taskId: Int, pkgName: String, downloaded: Long, total: Long, speed: Float) {
        SDKLog.i(TAG, "onDownloadProgress -> $pkgName")
    }

    override fun onDownloadStart(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadStart -> $pkgName")
    }

    override fun onDownloadSuccess(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadSuccess -> $pkgName")
    }

    override fun onDownloadWaiting(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onDownloadWaiting -> $pkgName")
    }

    override fun onInstallFail(taskId: Int, pkgName: String, errorCode: Int, errorMsg: String) {
        SDKLog.i(TAG, "onInstallFail -> $pkgName")
    }

    override fun onInstallStart(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onInstallStart -> $pkgName")
    }

    override fun onInstallSuccess(taskId: Int, pkgName: String) {
        SDKLog.i(TAG, "onInstallSuccess -> $pkgName")
    }

    override fun onServiceShutdown() {
        SDKLog.i(TAG, "onServiceShutdown")
    }

}
