package com.hihonor.gamecenter.fallback.core.update

import android.content.Intent
import android.net.Uri
import app.offline.OfflinePackageManager
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean
import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InstallPackageBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.DialogActionListener
import listener.AutoSelfCheckListener
import listener.HonorServiceCheckListener
import listener.OnDownLoadListener
import sdk.util.PackageInfoHelper
import session.Session

/**
 * Installs what the session needs: the account service APK (asked for in a dialog, refused for
 * seven days at most unless forced) and the game's own update; downloads run in the game's
 * process through the session's ApiManager.
 */
class UpdateClient(val session: Session) {
    val tag = "UpdateClient"

    var onHonorServiceCheckListener: HonorServiceCheckListener? = null
        private set

    private var pendingInstall: OnDownLoadListener? = null

    private var pendingOffline: UnionPluginSysConfigValue? = null

    fun setHonorServiceCheckListener(listener: HonorServiceCheckListener?) {
        onHonorServiceCheckListener = listener
    }

    private fun isHonorServiceInstalled(): Boolean =
        PackageInfoHelper.getPackageInfo(AppContextHolder.appContext, HONOR_ID_PACKAGE) != null

    /** Asks the server for the account APK, then offers it unless a recent refusal holds. */
    fun checkHonorServiceUpdate(listener: HonorServiceCheckListener) {
        session.updateHelperOther.queryServiceApk(NOTIFY_ID, object : HonorServiceCheckListener {
            override fun onFinish() = listener.onFinish()

            override fun onResult(result: Boolean, bean: ApkDownloadInfoBean?) {
                val apkInfo = bean?.data
                if (!result || apkInfo == null) {
                    listener.onResult(false, bean)
                    return
                }
                setHonorServiceCheckListener(listener)
                HonorServiceCheckLambda(this@UpdateClient, apkInfo, bean, listener).invoke(isHonorServiceInstalled())
            }

            override fun onError(code: Int, message: String) = listener.onError(code, message)
        })
    }

    fun showHonorServiceDialog(
        forceUpdate: Boolean,
        listener: HonorServiceCheckListener?,
        apkDownloadInfo: ApkDownloadInfoBean
    ) {
        setHonorServiceCheckListener(listener)
        val install = InstallDialogCallback(this, apkDownloadInfo, forceUpdate,
            ForwardingInstallListener(listener, apkDownloadInfo, this))
        // A refusal starts the seven days without asking again.
        val refusal = CancelUpdateTimeRecorder(forceUpdate, this)
        val clicks = object : DialogActionListener {
            override fun onConfirm(dialog: CommonDialog) = install.onConfirm(dialog)

            override fun onClose() {
                refusal(isHonorServiceInstalled())
                install.onClose()
            }

            override fun onCancel() {
                refusal(isHonorServiceInstalled())
                install.onCancel()
            }
        }
        CommonDialog.CommonDialogBuilder(AppContextHolder.appContext, session)
            .setMessage(R.string.game_sdk_service_apk_install)
            .setButtonText(R.string.gcjoint_sdk_txt_update)
            .setHideCancelIcon(forceUpdate)
            .setClickListener(clicks)
            .build()
            .enqueue(session)
    }

    /** Starts the account APK's download; its installation ends in onHonorServiceInstallFinish. */
    fun installAfterDismiss(apkDownloadInfo: ApkDownloadInfoBean, forceUpdate: Boolean, listener: OnDownLoadListener?) {
        val url = apkDownloadInfo.data?.downloadUrl
        if (url.isNullOrEmpty()) {
            listener?.onError(if (forceUpdate) 511 else 506, "no download url")
            return
        }
        pendingInstall = listener
        session.apiManager.startDownload(StartDownloadBean(DOWNLOAD_START, HONOR_ID_PACKAGE, url))
    }

    fun onHonorServiceInstallFinish() {
        SDKLog.i(tag, "honor service installed")
        pendingInstall?.onSuccess(0, HONOR_ID_PACKAGE)
        pendingInstall = null
    }

    /** A newer H5 offline package (its config saved under [key]): fetched, then unpacked. */
    fun save(key: String, config: UnionPluginSysConfigValue) {
        if (config.downUrl.isEmpty()) {
            SDKLog.e(tag, "$key has no download url")
            return
        }
        SDKLog.i(tag, "download $key ${config.h5zipVersionCode}")
        pendingOffline = config
        session.apiManager.startDownload(StartDownloadBean(DOWNLOAD_START, session.getPackageName(), config.downUrl))
    }

    /**
     * The game's process reports on the running download: a finished offline package is
     * unpacked, a finished APK installed (the account's when one is pending); a failed one is
     * dropped and a pending account install told.
     */
    fun setDownLoadResultBean(result: DownLoadResultBean) {
        SDKLog.d(tag, "download result $result")
        when (result.downLoadState) {
            "success" -> if (pendingOffline != null) {
                pendingOffline = null
                runCatching { OfflinePackageManager.installPackage(result.filePath) }
                    .onFailure { SDKLog.e(tag, "offline package install fail ${it.message}") }
            } else {
                session.apiManager.installPackageNormal(InstallPackageBean(result.filePath, pendingInstall != null))
            }
            "error", "cancel" -> {
                pendingOffline = null
                pendingInstall?.onError(DOWNLOAD_FAILED, "download ${result.downLoadState}")
                pendingInstall = null
            }
        }
    }

    /** The game's own update is downloaded and installed by the game's process. */
    fun downLoadCPSelf(appInfo: AppInfoBtoBean, listener: AutoSelfCheckListener, downloadListener: DownloadListener) {
        val url = appInfo.apkUrl
        if (url.isNullOrEmpty()) {
            downloadListener.error()
            return
        }
        session.apiManager.startDownload(StartDownloadBean(DOWNLOAD_START, session.getPackageName(), url))
        listener.onResult(true)
    }

    /** Opens the game's page in the app market. */
    fun checkDeeplinkAndJump() {
        session.apiManager.jumpMarketDetail(JumpMarketDetailBean(JUMP_APP_MARKET, session.getPackageName()))
    }

    /** Type 1 opens Game Center, type 2 the app market (its deep link when it takes one). */
    fun checkGCDeeplinkAndJump(listener: AutoSelfCheckListener, type: Int, deeplink: String? = null) {
        if (type == 2 && !deeplink.isNullOrEmpty() && isAppMarketVersionSupported()) {
            session.apiManager.intentStartActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } else {
            val resource = if (type == 1) JUMP_GAME_CENTER else JUMP_APP_MARKET
            session.apiManager.jumpMarketDetail(JumpMarketDetailBean(resource, session.getPackageName()))
        }
        listener.onResult(true)
    }

    fun isAppMarketVersionSupported(): Boolean =
        PackageInfoHelper.getPackageInfo(AppContextHolder.appContext, APP_MARKET_PACKAGE) != null

    companion object {
        private const val HONOR_ID_PACKAGE = "com.hihonor.id"
        private const val APP_MARKET_PACKAGE = "com.hihonor.appmarket"
        private const val NOTIFY_ID = 0
        private const val DOWNLOAD_FAILED = 506
        private const val DOWNLOAD_START = "start"
        private const val JUMP_APP_MARKET = "jump_resource_app_market"
        private const val JUMP_GAME_CENTER = "jump_resource_game_center"
    }
}
