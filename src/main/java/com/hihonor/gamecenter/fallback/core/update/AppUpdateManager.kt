/*
 * Runs the host app's self-update flow. checkSelfUpdate first reads the app's package info and
 * checks the network, then asks the server through requestAppUpdate. It then reads the last time
 * the dialog was shown from the session store, decides whether to show the update dialog, and
 * routes the user's choice to an in-app download (downloadSelfUpdate) or to a Game Center or
 * app-market deeplink through the session's update helper. Other methods check service
 * availability, query the service APK's download info, and open the Game Center download page. The
 * class keeps no mutable state; all collaborators come from the session and all results return
 * through listener callbacks.
 */
package com.hihonor.gamecenter.fallback.core.update

import android.content.pm.PackageInfo
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.fallback.core.bean.ApkInfoReq
import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean
import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp
import com.hihonor.gamecenter.fallback.core.bean.SelfUpdateReq
import com.hihonor.gamecenter.fallback.core.utils.NetworkUtils as NetworkUtil
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import config.ResponseCallback
import dialog.DialogCallback
import listener.AppInfoListener
import listener.AutoSelfCheckListener
import listener.HonorServiceCheckListener
import session.Session
import sdk.util.ApiCallback2
import sdk.util.DateUtils
import sdk.util.DeviceUtils2
import sdk.util.PackageInfoHelper
import java.util.Locale

/**
 * App 更新管理器，负责自更新检查、下载及应用市场交互。
 *
 * @param session 提供全局依赖访问的会话对象。
 */
class AppUpdateManager(
    private val session: Session
) {

    /**
     * Log tag for every message here; doQueryServiceApk reads it through its owner parameter.
     */
    private val tag = "UpdateModule"

    /**
     * Target package for the market and browser jumps in openDownloadPage; getUpdateSource checks
     * the same package with its own literal.
     */
    private val gameCenterPackage = "com.hihonor.gamecenter"

    // ─── 自更新核心 ─────────────────────────────────────────────────────

    /**
     * 检查是 App 自动更新的功能。
     *
     * @param listener 回调，`false` 表示无需更新。
     */
    fun checkSelfUpdate(listener: AutoSelfCheckListener) {
        val interceptTime = System.currentTimeMillis()
        val packageName: String = session.getPackageName()
        // The server request needs both packageName and versionCode from this info, so a missing
        // PackageInfo ends the check at once with code -1.
        val packageInfo: PackageInfo? = PackageInfoHelper.getPackageInfo(
            AppContextHolder.appContext, packageName
        )
        if (packageInfo == null) {
            listener.onFailure(-1, "package info not found")
            return
        }
        // Offline path: it runs the update helper's deeplink check, reports 404 with a localized
        // hint, and clears the float dialog, then returns before any server call.
        if (!NetworkUtil.isNetworkConnected()) {
            SDKLog.d(tag, "autoUpdateCPSelf noNetwork")
            session.getUpdateHelper().checkDeeplinkAndJump()
            val msg = AppContextHolder.appContext.resources.getString(
                ResourceUtil.getStringId(
                    AppContextHolder.appContext,
                    "game_sdk_download_apk_net_error_hint",
                    R.string.game_sdk_download_apk_net_error_hint
                )
            )
            listener.onFailure(
                404,
                msg
            )
            session.getManager().clearFloatDialog()
            return
        }
        // The server answers asynchronously; a null bean in onResult means no usable update.
        requestAppUpdate(
            packageInfo,
            object : AppInfoListener {
                override fun onResult(bean: AppInfoBtoBean?) {
                    // Receives the stored last-show time. The dialog appears when the bean is
                    // present and the update is forced, or when DateUtils.getDaysSince(showTime)
                    // is not 0. So if a non-forced update was already shown and getDaysSince
                    // returns 0, the listener gets false.
                    val update = object : (Long) -> Unit {
                        override operator fun invoke(showTime: Long) {
                            if (bean != null && ((bean.forceUpdate) ||
                                        DateUtils.getDaysSince(showTime) != 0)
                            ) {
                                SDKLog.i(tag, "updateCPSelf have NewVersion")
                                // Only non-forced updates record the show time, so a forced update
                                // is offered on every check and never resets the daily throttle.
                                if (!bean.forceUpdate) {
                                    session.getStore().putPreferenceData(
                                        "sp_key_force_update_show_time",
                                        System.currentTimeMillis()
                                    )
                                }
                                // The session may have been released while the request and the
                                // preference read were pending; it returns without notifying the
                                // listener.
                                if (session.isReleased()) {
                                    return
                                }
                                session.getManager()
                                    .showUpdateDialog(true, bean, object : DialogCallback {
                                    override fun onButtonClick(option: Int) {
                                        SDKLog.i(tag, "showCPSelfDialog confirm")
                                        // The first argument is "1" for confirm here and "2" in
                                        // cancel(). The update type is only resolved on confirm,
                                        // because it depends on the option clicked.
                                        session.getReporter().reportDownloadStart(
                                            "1",
                                            "2",
                                            getUpdateSource(),
                                            bean.forceUpdate,
                                            resolveUpdateType(option, bean.appStoreUpdateDeepLink)
                                        )
                                        // The click can arrive long after the dialog opened, so
                                        // release is checked again before any download or jump
                                        // starts.
                                        if (session.isReleased()) {
                                            return
                                        }
                                        // Option 0 downloads the APK in-app, 1 jumps to Game
                                        // Center, and 2 jumps to the market with the server's
                                        // deeplink. Any other value does nothing and the listener
                                        // gets no callback.
                                        when (option) {
                                            0 -> {
                                                SDKLog.e(
                                                    tag,
                                                    "check gameCenter or Market not exist"
                                                )
                                                downloadSelfUpdate(
                                                    bean,
                                                    listener
                                                )
                                            }

                                            1 -> {
                                                session.getUpdateHelper()
                                                    .checkGCDeeplinkAndJump(
                                                        listener,
                                                        1
                                                    )
                                            }

                                            2 -> {
                                                session.getUpdateHelper()
                                                    .checkGCDeeplinkAndJump(
                                                        listener,
                                                        2,
                                                        bean.appStoreUpdateDeepLink
                                                    )
                                            }
                                        }
                                    }

                                    // Dismissing the dialog reports the cancel and forwards it to
                                    // the caller as onCancel.
                                    override fun cancel() {
                                        SDKLog.i(tag, "showCPSelfDialog onCancel")
                                        session.getReporter().reportDownloadStart(
                                            "2",
                                            "2",
                                            getUpdateSource(),
                                            bean.forceUpdate
                                        )
                                        listener.onCancel()
                                    }
                                })
                            } else {
                                // Covers both "no update from the server" and "non-forced update
                                // throttled by the day check".
                                listener.onResult(false)
                                SDKLog.i(tag, "updateCPSelf haveNot NewVersion")
                                return
                            }
                        }

                    }
                    // Reads the show time through a callback, with 0L as the default when nothing
                    // is stored yet.
                    session.getStore().getPreferenceData(
                        "sp_key_force_update_show_time",
                        0L,
                        update
                    )
                }

                // Server failures, including the mapped SERVICE_NOT_SUPPORT text from
                // requestAppUpdate, pass straight through.
                override fun onFailure(code: Int, message: String) {
                    SDKLog.i(tag, "updateCPSelf onFail message :$message")
                    listener.onFailure(code, message)
                }
            })
    }

    /**
     * 下载 App 自更新 APK。
     *
     * @param appInfoBtoBean 待下载版本信息。
     * @param listener 自更新回调。
     */
    fun downloadSelfUpdate(appInfoBtoBean: AppInfoBtoBean, listener: AutoSelfCheckListener) {
        // The download itself is done by the update helper. Cancel maps to onCancel and error to
        // onFailure(502). Success is only logged, so no callback reaches the listener from this
        // method.
        session.getUpdateHelper().downLoadCPSelf(appInfoBtoBean, listener,
            object : DownloadListener() {
                override fun cancel() {
                    SDKLog.i(tag, "downloadCPSelf onCancel")
                    listener.onCancel()
                }

                override fun error() {
                    SDKLog.i(tag, "downloadCPSelf error")
                    listener.onFailure(
                        502,
                        "Download error"
                    )
                }

                override fun success(filePath: String) {
                    SDKLog.i(tag, "downloadCPSelf success")
                }
            })
    }

    /**
     * 引导用户到应用市场详情页下载更新。
     *
     * @param url 下载链接（应用市场不存在时使用）。
     */
    fun openDownloadPage(url: String) {
        // 直接打开应用市场指定应用下载页面
        if (DeviceUtils2.isAppMarketInstalled()) {
            // If the market is installed, it opens the Game Center detail page there, and the url
            // argument is not used.
            session.getStore().jumpMarketDetail(
                JumpMarketDetailBean(
                    "jump_resource_app_market",
                    gameCenterPackage
                )
            )
            SDKLog.i(tag, "activity2DownloadGc open  market detail page")
        } else {
            // Without the market, it passes the url and the true flag so the detail jump opens in
            // a browser.
            session.getStore().jumpMarketDetail(
                JumpMarketDetailBean(
                    "jump_resource_open_browser",
                    gameCenterPackage, true, url
                )
            )
            SDKLog.i(tag, "go2LinkDownload open browser")
        }
    }

    /**
     * Game Center is missing and the user confirmed the jump dialog: opens its download page (the
     * market, else the exit config's download link in a browser).
     */
    fun update(sessionId: Int) {
        SDKLog.i(tag, "download game center for session $sessionId")
        // The download link comes from the session's exit configuration data.
        openDownloadPage(session.exitData.gameCenterDownloadUrl)
    }

    /**
     * Dismissing the session has the same effect as confirming: the download page opens.
     */
    fun onSessionDismissed(sessionId: Int) = update(sessionId)

    // ─── 服务可用性检查 ─────────────────────────────────────────────────

    /**
     * 检查荣耀服务是否可用。
     *
     * @param listener 检查结果回调。
     */
    fun checkServiceAvailable(listener: HonorServiceCheckListener) {
        // Wraps the caller's listener and forwards each of its three callbacks unchanged.
        val checkCallBack = object : HonorServiceCheckListener {
            override fun onFinish() {
                listener.onFinish()
            }

            override fun onResult(result: Boolean, bean: ApkDownloadInfoBean?) {
                listener.onResult(result, bean)
            }

            override fun onError(code: Int, message: String) {
                listener.onError(code, message)
            }
        }
        session.getUpdateHelper().checkHonorServiceUpdate(checkCallBack)
    }

    /**
     * 请求应用自更新信息。
     *
     * @param appInfo 当前应用的包信息。
     * @param listener 应用信息回调。
     */
    fun requestAppUpdate(appInfo: PackageInfo, listener: AppInfoListener) {
        val selfUpdateReq = SelfUpdateReq()
        selfUpdateReq.packageName = appInfo.packageName
        // The request carries the integer versionCode from PackageInfo, so the server compares
        // against that value only.
        selfUpdateReq.versionCode = appInfo.versionCode
        session.api
            .fetchSelfUpdate(selfUpdateReq, object : ApiCallback2<GetAppsUpdateResp> {
                override fun onSuccess(response: GetAppsUpdateResp) {
                    // A response counts as an update only when data exists and its apkUrl is
                    // non-empty; data without an APK link is reported as null.
                    if (response.data != null && response.data?.apkUrl.isNullOrEmpty().not()
                    ) {
                        listener.onResult(response.data)
                    } else {
                        listener.onResult(null)
                    }
                }

                override fun onFail(code: Int, message: String) {
                    SDKLog.e(tag, "requestAppUpdate code: $code,message： $message")
                    // SERVICE_NOT_SUPPORT is replaced with a localized tip and the float dialog is
                    // cleared. Other codes keep the server message.
                    if (code == ErrorCode.SERVICE_NOT_SUPPORT.code) {
                        val msg = AppContextHolder.appContext.resources.getString(
                            ResourceUtil.getStringId(
                                AppContextHolder.appContext,
                                "game_sdk_no_service_tips",
                                R.string.game_sdk_no_service_tips
                            )
                        )
                        listener.onFailure(code, msg)
                        session.getManager().clearFloatDialog()
                    } else {
                        listener.onFailure(code, message)
                    }
                }
            })
    }

    /**
     * 查询并获取 APK 下载信息。
     *
     * @param notifyId 通知标识。
     * @param callback 服务检查回调。
     */
    fun queryServiceApk(notifyId: Int, callback: HonorServiceCheckListener) {
        // The query is started on the main thread. This instance goes in as owner so the helper
        // can reach its session and tag.
        ThreadPoolHelper.runOnMain { doQueryServiceApk(notifyId, this, callback) }
    }

    private fun doQueryServiceApk(
        notifyId: Int,
        owner: AppUpdateManager,
        callback: HonorServiceCheckListener
    ) {
        // Uppercasing with Locale.ROOT keeps the code stable under any device locale; for example,
        // "cn" becomes "CN".
        val country = DeviceUtils2.getCountryCodeOrDefault().uppercase(Locale.ROOT)
        val apkInfoReq = ApkInfoReq(notifyId, country)
        owner.session.api.fetchApkInfo(apkInfoReq, object : ApiCallback2<ApkDownloadInfoBean> {
            override fun onSuccess(response: ApkDownloadInfoBean) {
                // result is true only when data and a non-empty downloadUrl exist, but the full
                // response is passed either way so callers can inspect it.
                val result = response.data?.downloadUrl?.isNotEmpty() ?: false
                callback.onResult(result, response)
            }

            override fun onFail(code: Int, message: String) {
                // Uses the same SERVICE_NOT_SUPPORT mapping as requestAppUpdate, but does not
                // clear the float dialog here.
                if (code == ErrorCode.SERVICE_NOT_SUPPORT.code) {
                    val msg = AppContextHolder.appContext.let {
                        it.resources.getString(
                            ResourceUtil.getStringId(
                                it,
                                "game_sdk_no_service_tips",
                                R.string.game_sdk_no_service_tips
                            )
                        )
                    }
                    callback.onError(code, msg)
                } else {
                    SDKLog.e(owner.tag, "query service apk failed.")
                    callback.onError(code, message)
                }
            }
        })
    }

    // ─── 工具方法 ───────────────────────────────────────────────────────

    /**
     * 获取更新来源
     */
    fun getUpdateSource(): String {
        val gcPackageInfo =
            PackageInfoHelper.getPackageInfo(AppContextHolder.appContext, "com.hihonor.gamecenter")
        val amPackageInfo = PackageInfoHelper.getPackageInfo(
            AppContextHolder.appContext,
            "com.hihonor.appmarket"
        )

        // Order of checks decides the value: Game Center installed gives "1" even if the market is
        // also present, the market alone gives "2", and neither gives "3".
        return if (gcPackageInfo != null) {
            "1"
        } else if (amPackageInfo != null) {
            "2"
        } else {
            "3"
        }
    }

    /**
     * 获取更新方式
     * @param option 用户点击选项
     * @param deeplink 应用市场跳转链接
     */
    fun resolveUpdateType(option: Int, deeplink: String?): String {
        // Only option 2 yields a type. It is "1" when a non-empty deeplink, a supported market
        // version and the device brand check all pass, otherwise "2"; options 0 and 1 give an
        // empty string.
        return when (option) {
            2 -> {
                if (deeplink.isNullOrEmpty().not() &&
                    session.getUpdateHelper().isAppMarketVersionSupported() &&
                    DeviceUtils2.isHonorBrand()
                ) "1" else "2"
            }

            else -> {
                ""
            }
        }
    }
}
