/*
 * Installs downloaded APKs, opens URLs and looks up packages from a stateless singleton that reads
 * the application context from AppContextProvider. installPackage checks the file and reports a
 * permission prompt when installs are not allowed. It then builds an install intent through
 * buildInstallIntent and getApkUri and starts it for a result. The browser launch takes its
 * activity from VisibleActivityChecker, while the installer uses the activity the caller passes
 * in.
 */
package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.BaseFileProvider
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import ipc.log.Logger2
import java.io.File

/**
 * ApkManager
 */
object ApkManager {

    fun canInstallPackages(): Boolean {
        // From Android 8.0 the app needs the per-app install permission; on older versions this
        // always reports true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppContextProvider.sAppContext.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
    }

    /**
     * open browser
     * @param url url
     */
    fun openBrowser(url: String) {
        try {
            VisibleActivityChecker.getInstance().runWhenVisible() {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK lets the browser open in its own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.resolveActivity(AppContextProvider.sAppContext.packageManager)
                it.startActivity(intent)
            }
        } catch (e: Throwable) {
            SDKLog.e("ApkManager", "open browser error! ${e.message}")
        }
    }



    fun installPackage(activity: Activity?, apkFilePath: String, primary: Boolean, onReportPermissionShow: (String) -> Unit) : Boolean {
        if (!File(apkFilePath).exists()) {
            // A missing file returns false without invoking the permission callback.
            SDKLog.d("ApkManager", "installPackageNormal file not exists()")
            return false
        }

        try {
            SDKLog.d("ApkManager", "installPackageNormal start: $activity")
            // With a null activity nothing is launched, but the method still returns true once the
            // file exists.
            if (activity != null) {
                if (canInstallPackages() == false) {
                    // The tip tells the reporter which install hit the prompt, "1" for primary and
                    // "2" otherwise, and the install intent is still started afterwards.
                    val tip = if (primary) "1" else "2"
                    onReportPermissionShow(tip)
                }

                val intentInstall = buildInstallIntent(apkFilePath)
                // The installer reads the APK through a content URI from the file provider, so it
                // is granted read and write access when both device and target SDK are 7.0 or
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N) {
                    intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intentInstall.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                SDKLog.d("ApkManager", "startActivityForResult")
                // Primary and secondary installs get different request codes, 301 and 302, so the
                // result callback can tell them apart.
                val requestCode = if (primary) 301 else 302
                activity.startActivityForResult(intentInstall, requestCode)

            }

            return true
        } catch (e: Throwable) {
            // Any failure while building or starting the intent is logged and turns into false.
            SDKLog.e("ApkManager", "installPackageNormal Throwable: $e")
        }
        return false
    }

    private fun buildInstallIntent(filePath: String) : Intent {
        val apkFile = File(filePath)
        val fromFile = getApkUri(apkFile)
        val intentInstall = Intent()
        intentInstall.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intentInstall.action = Intent.ACTION_VIEW
        intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The APK MIME type is what routes the ACTION_VIEW intent to the package installer.
        intentInstall.setDataAndType(fromFile, "application/vnd.android.package-archive")
        return intentInstall;
    }

    /**
     * getAppInfo
     */
    fun getAppInfo(ctx: Context?, pkgName: String) : PackageInfo? {
        // A null context or a lookup that throws, such as for an unknown package, both give null.
        return try {
            val packageManager = ctx?.packageManager
            packageManager?.getPackageInfo(pkgName, 0)
        } catch (e: Throwable) {
            SDKLog.e("ApkManager", "getAppInfo Exception: $e")
            null
        }
    }

    private fun getApkUri(file: File): Uri {
        val fromFile: Uri
        // From Android 7.0 the file is shared through the provider registered under packageName
        // plus ".gcjoint.fileprovider"; for example, package com.example.game gives authority
        // com.example.game.gcjoint.fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromFile = BaseFileProvider.getUriForFile(AppContextProvider.sAppContext,
                AppContextProvider.sAppContext.packageName + ".gcjoint.fileprovider", file)
        } else {
            fromFile = Uri.fromFile(file)
        }
        return fromFile
    }

    fun setIntentPackage(intent: Intent, packageName:String): Boolean {
        // Returns false instead of throwing if setPackage fails, and logs the error.
        return try {
            intent.setPackage(packageName)
            true
        } catch (e: Throwable) {
            Logger2.error("ApkManager", "setPackage error: ${e.message}")
            false
        }
    }
}
