/*
 * Carries out download and jump requests for updating the client. handleDownloadState starts a
 * DownloadManager task with an UpdateDownloadListener, whose callbacks forward each status to
 * ApiManager.sendDownloadResult. They also keep currentListener pointing at the running
 * DownloadTask, so a later cancel request can stop it. jumpToMarket opens game center, the app
 * market install flow or a browser, depending on jumpResource.
 */
package com.hihonor.gamecenter.gamesdk.sdk.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.hihonor.dlinstall.InstallLauncher
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.sdk.ApiManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadByGcOrMarket
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadInfo
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadManager
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager
import com.hihonor.gamesdk.okdownload.DownloadTask
import download.DownloadStatusListener
import sdk.report.ReportManager

/**
 * 作用 : 管理更新客户端相关的操作
 */
internal object UpdateClientManager : DownloadStatusListener() {

    private val TAG = "UpdateClientManager"

    /**
     * Set by taskStart and progress, and cleared by error, cancel and success; null means a cancel
     * request has nothing to stop.
     */
    private var currentListener: DownloadTask? = null

    /**
     * 开始下载
     */
    private fun startDownload(bean: StartDownloadBean) {
        val downloadInfo = DownloadInfo().apply {
            url = bean.url
            packageName = bean.packageName
        }
        // Each download gets its own listener instance, but all of them write the shared
        // currentListener.
        DownloadManager.getInstance().runDownloadTask(UpdateDownloadListener(), downloadInfo)
    }

    fun installPackage(filePath : String, isHonorService : Boolean){
        var isInstall= false
        // The install runs against an activity from VisibleActivityChecker; the
        // onReportPermissionShow callback forwards its reportFrom value to
        // ReportManager.reportDownload.
        VisibleActivityChecker.getInstance().runWhenVisible { act ->
            isInstall = ApkManager.installPackage(
                act,
                filePath,
                primary = isHonorService,
                onReportPermissionShow = {reportFrom ->
                    ReportManager.reportDownload(reportFrom)
                }
            )
        }
        SDKLog.d(TAG, " sdk downloadSuccess end installPackageNormal: $isInstall")
      }

    fun handleDownloadState(startDownloadBean: StartDownloadBean){
        // Any state other than download_start or download_cancel is ignored; a cancel with no
        // running task does nothing.
        if (startDownloadBean.downLoadState == "download_start"){
            startDownload(startDownloadBean)
        }else if (startDownloadBean.downLoadState == "download_cancel"){
            currentListener?.cancel()
        }
    }

    fun jumpToMarket(jumpMarketDetailBean: JumpMarketDetailBean){
        // runCatching turns any exception, including the non-null assertions below, into a logged
        // message; an unknown jumpResource does nothing.
        kotlin.runCatching {
            when (jumpMarketDetailBean.jumpResource) {
                "jump_resource_game_center" -> {
                    val pkgName = AppContextProvider.sAppContext.packageName
                    // Example: with package com.example.game and auto download on, the URL ends
                    // apkname=com.example.game&thirdsourceid=com.example.game&autodownload=1, so
                    // the same package fills both fields.
                    var apkStrUrl = String.format(
                        "gamecenter://contents?pageid=1002&apkname=%1s&thirdsourceid=%2s&autodownload=%3s",
                        pkgName,
                        pkgName,
                        if (jumpMarketDetailBean.isAutoDownload) "1" else "0"
                    )
                    apkStrUrl = apkStrUrl.replace(" ", "")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkStrUrl))
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // launchIntent is handed to MultipleExecutor with a 50 ms delay instead of
                    // being called inline.
                    MultipleExecutor.runOnUiPostDelayed({
                        launchIntent(intent)
                    }, 50)
                }
                "jump_resource_app_market" -> {
                    // The install task is looked up by the bean's packageName and started through
                    // InstallLauncher on the visible activity.
                    val downloadInstall = DownloadByGcOrMarket.getDownloadInstallTask(jumpMarketDetailBean.packageName)
                    SDKLog.i(TAG,"checkAppMarketDeeplinkAndJump ")
                    VisibleActivityChecker.getInstance().runWhenVisible { act ->
                        InstallLauncher.install(act, downloadInstall!!, 0)
                    }
                }
                "jump_resource_open_browser" -> {
                    ApkManager.openBrowser(jumpMarketDetailBean.url!!)
                }
            }
        }.onFailure {
            SDKLog.e(TAG, "${it.message}")
        }
    }

    private fun launchIntent(intent: Intent) {
        // A failed start, such as no app handling the gamecenter scheme, is logged and not
        // reported further.
        VisibleActivityChecker.getInstance().runWhenVisible { act ->
            try {
                act.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "appMarketDeeplinkAndJump failed: ${e.message}")
            }
        }
    }

    /**
     * Nested rather than inner, it reaches the object's currentListener directly; each callback
     * sends a DownLoadResultBean whose first field names the event.
     */
    class UpdateDownloadListener : DownloadListener() {
        override fun error() {
            currentListener = null
            ApiManager.sendDownloadResult(
                AppContextProvider.sAppContext,
                DownLoadResultBean("error")
            )
        }

        override fun cancel() {
            currentListener = null
            ApiManager.sendDownloadResult(
                AppContextProvider.sAppContext,
                DownLoadResultBean("cancel")
            )
        }

        override fun success(filePath: String) {
            currentListener = null
            ApiManager.sendDownloadResult(
                AppContextProvider.sAppContext,
                DownLoadResultBean("success", 100, filePath)
            )
        }

        override fun progress(task: DownloadTask, progress: Int) {
            // Storing the task on every progress call keeps cancel working even if taskStart was
            // not seen.
            currentListener = task
            ApiManager.sendDownloadResult(
                AppContextProvider.sAppContext,
                DownLoadResultBean("progress", progress)
            )
        }

        override fun taskStart(task: DownloadTask) {
            ApiManager.sendDownloadResult(
                AppContextProvider.sAppContext,
                DownLoadResultBean("taskStart")
            )
            currentListener = task
        }
    }


}
