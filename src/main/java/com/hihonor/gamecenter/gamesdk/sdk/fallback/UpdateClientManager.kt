/*
 * Drives a package download and install for the fallback path. handleDownloadState starts a
 * download through DownloadManager or cancels the running one; DownloadCallbackListener forwards
 * each download event to FallbackApiManager as a DownLoadResultBean and keeps downloadTask
 * current, setting it on start and progress and clearing it on error, success and cancel.
 * installDownloadedPackage runs the install once an Activity is visible, and the install reports
 * its download source through ReportManager.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadInfo
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager
import download.DownloadStatusListener
import android.app.Activity
import com.hihonor.gamesdk.okdownload.DownloadTask
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Manage update client
 */
object UpdateClientManager : DownloadStatusListener() {

    private const val TAG = "UpdateClientManager"
    /**
     * The task a cancel request acts on; null when no download is running or the last one ended,
     * in which case a cancel does nothing.
     */
    private var downloadTask: DownloadTask? = null

    @JvmStatic
    fun setDownloadTask(downloadTask: DownloadTask?) {
        this.downloadTask = downloadTask
    }

    /**
     * start download task
     *
     * @param startDownloadBean StartDownloadBean
     */
    private fun startDownload(startDownloadBean: StartDownloadBean) {
        // Only the url and package name are copied from the bean; each download gets a new
        // DownloadCallbackListener.
        val downloadInfo = DownloadInfo()
        downloadInfo.url = startDownloadBean.url
        downloadInfo.packageName = startDownloadBean.packageName
        DownloadManager.getInstance()
            .runDownloadTask(DownloadCallbackListener(), downloadInfo)
    }

    /**
     * install package
     *
     * @param filePath String
     * @param isHonorService Boolean
     */
    fun installDownloadedPackage(filePath: String, isHonorService: Boolean) {
        // BooleanRef lets InstallPackageAction hand its result back; its element starts as false.
        val isInstall = BooleanRef()
        VisibleActivityChecker.getInstance().runWhenVisible(
            InstallPackageAction(isInstall, filePath, isHonorService)
        )
        // Read right after runWhenVisible returns, so it shows true only if the action has already
        // run and the install call returned true.
        SDKLog.d(TAG, " sdk downloadSuccess end installPackageNormal: ${isInstall.element}")
    }

    /**
     * Download the corresponding processing according to the download status
     *
     */
    fun handleDownloadState(startDownloadBean: StartDownloadBean) {
        // States other than download_start and download_cancel are ignored.
        if (startDownloadBean.downLoadState == "download_start") {
            startDownload(startDownloadBean)
        } else if (startDownloadBean.downLoadState == "download_cancel") {
            // Cancels only the task the listener last stored; if none is held yet, e.g. before
            // taskStart, nothing is cancelled.
            downloadTask?.cancel()
        }
    }

    /**
     * Receive download result
     *
     */
    class DownloadCallbackListener : DownloadListener() {
        override fun progress(downloadTask: DownloadTask, progress: Int) {
            // Stored on every progress event as well as on taskStart, so the held task stays the
            // one reporting progress.
            setDownloadTask(downloadTask)
            FallbackApiManager.instance.downloadResultUpdate(
                AppContextProvider.sAppContext,
                DownLoadResultBean("progress", progress)
            )
        }

        override fun taskStart(downloadTask: DownloadTask) {
            FallbackApiManager.instance.downloadResultUpdate(
                AppContextProvider.sAppContext,
                DownLoadResultBean("taskStart")
            )
            setDownloadTask(downloadTask)
        }

        override fun error() {
            // Cleared before reporting, so a later cancel request finds no task.
            setDownloadTask(null)
            FallbackApiManager.instance.downloadResultUpdate(
                AppContextProvider.sAppContext,
                DownLoadResultBean("error")
            )
        }

        override fun success(filePath: String) {
            setDownloadTask(null)
            FallbackApiManager.instance.downloadResultUpdate(
                AppContextProvider.sAppContext,
                DownLoadResultBean("success", 100, filePath)
            )
        }

        override fun cancel() {
            setDownloadTask(null)
            FallbackApiManager.instance.downloadResultUpdate(
                AppContextProvider.sAppContext,
                DownLoadResultBean("cancel")
            )
        }
    }

    /**
     * install package action
     *
     * @property isInstall holder for the install result
     * @property filePath String
     * @property isHonorService Boolean
     */
    private class InstallPackageAction(
        private val isInstall: BooleanRef,
        private val filePath: String,
        private val isHonorService: Boolean
    ) : (Activity) -> Unit {
        /**
         * Runs with the visible Activity and stores ApkManager.installPackage's result in the
         * shared BooleanRef.
         */
        override fun invoke(activity: Activity) {
            isInstall.element = ApkManager.installPackage(
                activity, filePath, isHonorService, ReportFromHandler
            )
        }

        /**
         * report from handler
         *
         */
        object ReportFromHandler : (String) -> Unit {
            /**
             * Forwards the given source string to ReportManager.reportDownloadSource, which adds
             * dl_type and sends the event.
             */
            override fun invoke(reportFrom: String) {
                ReportManager.reportDownloadSource(reportFrom)
            }
        }
    }
}
