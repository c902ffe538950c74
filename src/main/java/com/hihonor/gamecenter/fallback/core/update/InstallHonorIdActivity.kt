/*
 * Installs an HonorId package file in a full-screen activity and reports the outcome to a listener
 * kept in InstallCallbackRegistry under a string key. launch registers the listener, then starts
 * this activity with the file path, honor-service flag, target version code and key as extras.
 * onCreate ends early when no listener is found, and otherwise starts the install. The result is
 * read when an activity result arrives, when the install call returns false, or else in onDestroy.
 * The resultReceived flag stops a second report, and onDestroy removes the registry entry.
 */
package com.hihonor.gamecenter.fallback.core.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import callback.InstallCallbackRegistry
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.fallback.ReportManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager

/**
 * 安装honor id 安装说明
 * 1、支持只针对honorId进行安装，根据传递的versioncode以及报名进行判断是否安装成功
 */
class InstallHonorIdActivity : Activity() {
    private var resultReceived = false
    private var callbackKey: String? = null
    private var versionCode: Long = 0

    companion object {
        fun launch(
            versionCode: Long?,
            activity: Activity,
            filePath: String,
            isHonorService: Boolean,
            callbackKey: String,
            listener: UpdateStateListener
        ) {
            val intent = Intent(activity, InstallHonorIdActivity::class.java)
            val bundle = Bundle()
            bundle.putString("filepath", filePath)
            bundle.putBoolean("isHonorService", isHonorService)
            // A null version code is sent as 0, so any installed HonorId then takes the onFailure
            // branch.
            bundle.putLong("versionCode", versionCode ?: 0)
            bundle.putString("callback_key", callbackKey)
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Registered before startActivity so that onCreate can find it by key.
            InstallCallbackRegistry.register(callbackKey, listener)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e("InstallHonorId", "start failed: ${e.message}")
            }
            // Zero for both animations turns off the transition.
            activity.overridePendingTransition(0, 0)
        }
    }

    private fun reportInstallResult() {
        // This is -1 when the package is not installed. For example, installed 5 against offered 7
        // takes onSuccess, while 7 or more takes onFailure.
        val honorIdVersionCode: Int = getPackageVersionCode("com.hihonor.id")
        SDKLog.d(
            "InstallHonorId",
            "installed honorIdVersionCode code:" + honorIdVersionCode + "  toInstallVersionCode code:" + versionCode + ",callbackKey -> " + callbackKey
        )
        if (callbackKey.isNullOrEmpty()) {
            InstallCallbackRegistry.find(callbackKey)?.onSuccess()
        }
        // One answer: not installed (onStart), installed but older than offered (onSuccess), or
        // installed (onFailure), as the install listeners read them.
        if (honorIdVersionCode < 0) {
            InstallCallbackRegistry.find(callbackKey)?.onStart()
        } else if (honorIdVersionCode < versionCode) {
            InstallCallbackRegistry.find(callbackKey)?.onSuccess()
        } else {
            InstallCallbackRegistry.find(callbackKey)?.onFailure()
        }
        // Finishing leads to onDestroy, which finds resultReceived already set on the result and
        // failure paths.
        finish()
    }

    private fun startInstall() {
        val filePath = intent.extras?.getString("filepath") ?: ""
        val isHonorService = intent.extras?.getBoolean("isHonorService", false) ?:false
        // Kept in the field because reportInstallResult compares against it later, possibly from
        // onDestroy.
        versionCode = intent.extras?.getLong("versionCode", 0) ?:0
        val result = ApkManager.installPackage(
            this@InstallHonorIdActivity,
            filePath, isHonorService
        ) { reportFrom: String ->
            ReportManager.reportDownloadSource(reportFrom)
        } //应用安装
        SDKLog.d(
            "InstallHonorId",
            "start install:" + result + ",version code:" + versionCode + " isHonorService = " + isHonorService + " filepath.isNullOrEmpty() = " + filePath.isNullOrEmpty()
        ) //安装异常
        // On a false return the outcome is read at once, instead of waiting for onActivityResult
        // or onDestroy.
        if (!result) {
            resultReceived = true
            reportInstallResult()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, and setting the flag first stops onDestroy from reporting again
        // after the finish in reportInstallResult.
        resultReceived = true
        reportInstallResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        try { // 获取传递的数据
            callbackKey = intent.getStringExtra("callback_key")
        } catch (e: Throwable) {
            SDKLog.e("InstallHonorId", "onCreate getStringExtra failed: ${e.message}")
        } // 获取回调
        // Without a key or a registered listener there is nothing to report to, so the activity
        // ends before any install starts.
        if (callbackKey == null || InstallCallbackRegistry.find(callbackKey) == null) {
            SDKLog.e("InstallHonorId", "no corresponding callback found")
            finish()
            return
        }
        SDKLog.i("InstallHonorId", "onCreate InstallHonorIdActivity ")
        startInstall()
    }

    override fun onDestroy() {
        super.onDestroy() // 处理未收到returnCode的情况
        // Covers the activity closing without a result, so the listener still gets one of its
        // calls.
        if (!resultReceived) {
            SDKLog.i("InstallHonorId", "has not onActivityResult onDestroy")
            reportInstallResult()
        } // 清理回调引用
        // Removing the entry drops the registry's hold on the listener once this activity is done.
        if (!callbackKey.isNullOrEmpty()) {
            InstallCallbackRegistry.remove(callbackKey)
            callbackKey = null
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }



    private fun getPackageVersionCode(packageName: String?): Int {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo =
                AppContextHolder.getAppContext().getPackageManager().getPackageInfo(
                    packageName,
                    0
                )
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        // NameNotFoundException leaves packageInfo null, which maps to -1.
        return packageInfo?.versionCode ?: -1
    }
}
